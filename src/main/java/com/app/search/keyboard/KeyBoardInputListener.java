/*
 * Applies key codes from the keyboards to the result field: input appends, delete drops one
 * character, and any other code empties it and shows the hint again.
 */
package com.app.search.keyboard;

import android.view.View;

class KeyBoardInputListener implements KeyBoardView.KeySelectedListener {
    final KeyBoardView keyBoard;

    KeyBoardInputListener(KeyBoardView view) {
        keyBoard = view;
    }

    @Override
    public void onKeySelected(int key, String label) {
        // CODE_INPUT appends the label and hides the hint.
        if (key == KeyBoardView.CODE_INPUT) {
            keyBoard.hintText.setVisibility(View.INVISIBLE);
            keyBoard.resultText.append(label);
        } else if (key == KeyBoardView.CODE_DELETE) {
            String text = keyBoard.resultText.getText().toString();
            // Empty text stays empty; setResultViewStatus then shows the hint.
            if (text.length() > 0) {
                text = text.substring(0, text.length() - 1);
            }
            keyBoard.setResultViewStatus(text);
        } else {
            // Reached by CODE_CLEAR (1003) from the full keyboard's index-36 key.
            keyBoard.hintText.setVisibility(View.VISIBLE);
            keyBoard.resultText.setText("");
        }
    }
}
