/*
 * Wraps one modal text-entry dialog, built on the NvEventQueueActivity, for callers that poll it
 * for a result. showTextField sets the input type, records the initial text, posts the display to
 * the UI thread and marks the field id active. readTextField reports text and a numeric status for
 * that id, and hideTextField resets to Pending with no active field. The OK and Cancel listeners
 * are given this object, and a new field can be shown only after hideTextField has reset
 * activeField to -1.
 */
package com.talvitia.android.jnilib;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.WindowManager;
import android.widget.EditText;

import com.nvidia.devtech.NvEventQueueActivity;

public class N3vEditText
{
    /**
     * -1 means no field is shown; showTextField ignores new requests until this is -1 again.
     */
    private int activeField = -1;
    /**
     * Initial text from showTextField; readTextField returns it instead of the edited text when
     * status is Cancel.
     */
    private String pendingText;
    AlertDialog dialog;
    EditText input;
    /**
     * Holds the object from the latest createInstance call; each call replaces it.
     */
    static N3vEditText instance = null;
    Status status = Status.Pending;
    
    public static N3vEditText createInstance()
    {
        instance = new N3vEditText();
        return instance;
    }

        
    /**
     * Any exception is only logged, so dialog or input may be left null.
     */
    public N3vEditText()
    {
        try
        {
        	NvEventQueueActivity activity = NvEventQueueActivity.getInstance();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            input = new EditText(activity);
            input.setHint(StringIds.EnterTextHere);
            builder.setView(input);
    		
            builder.setPositiveButton(StringIds.OK, new OkTextFieldClickListener(this));
            builder.setNegativeButton(StringIds.Cancel, new CancelTextFieldClickListener(this));
            dialog = builder.create();
        } 
        catch (Exception e)
        {
            System.out.println("N3vEditText::N3vEditText: Exception in constructor: "+e.toString());
        }
    }


    /**
     * index is not checked; the state is reset whichever field is active.
     */
    public void hideTextField(int index)
    {
        status = Status.Pending;
        activeField = -1;
    }


    /**
     * A non-active index gives Error (4) with placeholder text; otherwise the current status and
     * the typed text, or the initial text after Cancel. Example: after showTextField with "abc"
     * for field 5 and a Cancel, readTextField(5) gives "abc" with status 3. Returns null only if
     * building the result throws.
     */
    public TextData readTextField(int index)
    {
        try
        {
            TextData textData = new TextData(this);
            textData.status = 0;
            if (activeField == index)
            {
                if (status == Status.Ok)
                {
                    textData.text = this.input.getText().toString();
                } 
                else if (status == Status.Cancel)
                {
                    textData.text = this.pendingText;
                }
                else 
                {
                    textData.text = this.input.getText().toString();
                }
                textData.status = status.getValue();
            } 
            else 
            {
                textData.text = "Invalid Text Field";
                textData.status = Status.Error.getValue();
            }
            return textData;
        }
        catch (Exception e)
        {
            System.out.println("N3vEditText::readTextField: Exception while reading dialog: "+e.toString());
        }
        return null;
    }


    /**
     * x, y, width and height are not used here.
     */
    public void showTextField(int x, int y, int width, int height, String initialText, int fieldId, boolean multilined, boolean password)
    {
        try
        {
            if (this.activeField == -1)
            {
                status = Status.Pending;
                this.pendingText = initialText;
                // Text box.
                int inputType = InputType.TYPE_CLASS_TEXT;
                if (multilined)
                {
                    inputType |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                } 
                if (password)
                {
                    // The password variation is OR-ed onto the text class, alongside the
                    // multi-line flag if set.
                    inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
                
                input.setInputType(inputType);
                // Only the display is posted; activeField is set right after posting, so it can
                // change before the dialog appears.
                NvEventQueueActivity.getInstance().runOnUiThread(new ShowTextFieldRunnable(this, initialText));
                this.activeField = fieldId;
            } 
        }
        catch (WindowManager.BadTokenException bte)
        {
            System.out.println("N3vEditText::showTextField: Exception while creating dialog: "+bte.toString());
        }
    }

    /**
     * These numbers are what readTextField puts in TextData.status.
     */
    enum Status
    {
    	Unknown(0),
    	Pending(1),
    	Ok(2), 
    	Cancel(3), 
    	Error(4),
    	;
    	
    	private int value;
    	Status(int value)
    	{
    		this.value = value;
    	}
    	public int getValue()
    	{
    		return value;
    	}
    }

    public static class TextData
    {
        public int status;
        public String text;
        
        final N3vEditText editText;
        
       
        public TextData(N3vEditText editText)
        {
            this.editText = editText;
        }
    }
}
