/*
 * Limits an EditText to maxLength characters: onTextChanged stores the current text, and
 * afterTextChanged, if that text is too long, cuts characters around the cursor and writes the
 * text back.
 */
package com.midalin.tradev2.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.midalin.tradev2.Main;

public class MaxLengthTextWatcher implements TextWatcher {  
	  
    private int maxLength;  
    private EditText editText;  
    private CharSequence lastText;  
    private int selectionStart;  
    private int selectionEnd;  
    
    public MaxLengthTextWatcher(EditText editText, int maxLength) {  
        if (editText != null) {  
        	this.editText = editText;  
        } else {  
        	// With no EditText given, a new one built on Main's instance is used, so
        	// afterTextChanged never dereferences null.
        	this.editText = new EditText(Main.getInstance());
        }
        this.maxLength = maxLength;  
    }  
    
    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count,  
            int after) {  
    }  
  
    @Override  
    public void onTextChanged(CharSequence s, int start, int before, int count) {  
        // Kept for afterTextChanged, which compares its length with maxLength.
        lastText = s;  
    }  
    
    @Override  
    public void afterTextChanged(Editable s) {  
    	selectionStart = editText.getSelectionStart();  
    	selectionEnd = editText.getSelectionEnd();  
        // When over the limit, removes from one position before the selection start up to the
        // selection end, then sets the text again and puts the cursor back at the saved start.
        if (lastText.length() > maxLength) {  
            s.delete(selectionStart-1, selectionEnd);  
            int tempSelection = selectionStart;  
            editText.setText(s);  
            editText.setSelection(tempSelection);  
        }  
    }  
}
