/*
 * TextWatcher shared by two kinds of fields, chosen by kind. Kind 0 copies each edit of a note
 * chunk into its note's chunkTexts list. Any other kind checks the settings screen's font size
 * value and saves it. The target object is cast to ChunkViewHolder or settings to match.
 */
package com.wellarix.ifbrowser;

import android.text.Editable;
import android.text.TextWatcher;

public final class MultiTextWatcher implements TextWatcher {
   public final int kind;
   public final Object target;

   public MultiTextWatcher(Object target, int index) {
      this.kind = index;
      this.target = target;
   }

   @Override
   public void afterTextChanged(Editable s) {
      switch(this.kind) {
      case 0:
         return;
      default:
         int x;
         try {
            // Non-numeric text, including an empty field, ends the handler here without saving.
            x = Integer.parseInt(String.valueOf(s));
         } catch (Exception ignored) {
            return;
         }

         try {
            settings target = (settings)this.target;
            // Values outside 10 to 500 only trigger a warning toast and are still saved; typing
            // 600 shows the toast and then saves Font.
            if (x > 500 || x < 10) {
               MainActivity.showToast(target, target.getString(R.string.flim));
            }

            target.savePreference("Font");
         } catch (Exception ignored) {
         }

      }
   }

   @Override
   public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
   }

   @Override
   public void onTextChanged(CharSequence sequence, int start, int before, int count) {
      switch(this.kind) {
      case 0:
         ChunkViewHolder holder = (ChunkViewHolder)this.target;
         if (holder.isEditable) {
            ChunkChangeListener listener = holder.adapter.chunkListener;
            if (listener != null) {
               // getAdapterPosition can be -1 for a detached holder; List.set then throws and the
               // edit is dropped.
               int position = holder.getAdapterPosition();
               String text = sequence.toString();
               mynote note = listener.note;
               try {
                  note.chunkTexts.set(position, text);
               } catch (Exception ignored) {
               }
            }
         }

         return;
      default:
      }
   }
}
