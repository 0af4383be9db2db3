/*
 * Runs one piece of JavaScript in an ExWebView. Before that, it removes any still-queued post of
 * tasks[0] from the activity's scriptHandler so a pending copy does not run again. Modes 0 to 7
 * send the document's html element markup, wrapped back in html tags, to
 * window.HTMLOUT.getNonWater; mode 8 runs activity.customScript and every other mode runs
 * activity.pageScript. Scripts are read from the activity at run time, so changes made after the
 * task was built are still picked up.
 */
package com.wellarix.ifbrowser;

public final class ScriptEvalTask implements Runnable {
   /**
    * Only host.activity is used, to reach scriptHandler and the two script strings.
    */
   public final PageWebViewClient host;
   /**
    * Only tasks[0] is read, as the runnable to remove from scriptHandler.
    */
   public final Runnable[] tasks;
   public final MainActivity.ExWebView webView;
   public final int mode;
   public ScriptEvalTask(PageWebViewClient host, Runnable[] tasks, MainActivity.ExWebView webView, int mode) {
      this.mode = mode;
      this.host = host;
      this.tasks = tasks;
      this.webView = webView;
   }

   @Override
   public final void run() {
      MainActivity activity;
      switch(this.mode) {
      case 0:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            // evaluateJavascript is asynchronous and the null callback drops its result, so the
            // markup arrives only through the page-side call. WebView methods must be called on
            // the view's own thread, so this task belongs on a handler tied to that thread.
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 1:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 2:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 3:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 4:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 5:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 6:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 7:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript("javascript:window.HTMLOUT.getNonWater('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", null);
         } catch (Exception e) {
         }
         break;
      case 8:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            // Failures such as a null web view are swallowed, and the script is simply not run.
            webView.evaluateJavascript(activity.customScript, null);
         } catch (Exception e) {
         }
         break;
      default:
         activity = host.activity;
         activity.scriptHandler.removeCallbacks(tasks[0]);

         try {
            webView.evaluateJavascript(activity.pageScript, null);
         } catch (Exception e) {
         }
      }

   }
}
