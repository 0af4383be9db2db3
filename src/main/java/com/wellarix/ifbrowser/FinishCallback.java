package com.wellarix.ifbrowser;

/**
 * Every kind releases a non-null result the same way, so the kind value changes nothing about how
 * a result is handled.
 */
public final class FinishCallback extends callbacks.ResultCallback {
  public final int kind;
  public final Object target;

  public FinishCallback(Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onResult(results.LoadResult result) {
    switch (this.kind) {
      case 0: {
        // A null result is skipped, so a callback may receive null without failing.
        if (result != null) {
          result.release();
        }
        break;
      }
      case 1: {
        if (result != null) {
          result.release();
        }
        break;
      }
      case 2: {
        if (result != null) {
          result.release();
        }
        break;
      }
      default: {
        if (result != null) {
          result.release();
        }
        break;
      }
    }
  }
}
