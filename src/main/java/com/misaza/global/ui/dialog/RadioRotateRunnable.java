/*
 * Moves LoadingDialog's radio selection forward by one position, wrapping to the first button,
 * then posts itself again on the dialog's handler 500 ms later. The loop continues until dismiss()
 * removes the task.
 */
package com.misaza.global.ui.dialog;

import android.widget.RadioButton;

class RadioRotateRunnable implements Runnable {
        final LoadingDialog loader;

        RadioRotateRunnable(LoadingDialog loader) {
            this.loader = loader;
        }

        @Override
        public void run() {
            loader.currentIndex++;
            // Example with childCount 3: the index goes 0, 1, 2, then 3 wraps back to 0. A
            // negative index also resets to 0.
            if(loader.currentIndex>=loader.childCount||loader.currentIndex<0){
                loader.currentIndex=0;
            }
            RadioButton radioButton=((RadioButton)loader.radioGroup.getChildAt(loader.currentIndex));
            radioButton.setChecked(true);
            // Removing before re-posting keeps at most one copy of the task pending, even if
            // show() posted one too.
            loader.handler.removeCallbacks(loader.rotateTask);
            loader.handler.postDelayed(loader.rotateTask,500);

        }

    }
