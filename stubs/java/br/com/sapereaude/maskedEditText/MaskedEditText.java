// Stand-in for the masked EditText library (not served here), written from the app's calls:
// used in layouts, getRawText() gives the typed text without the mask characters.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaskedEditText extends AppCompatEditText {

    public MaskedEditText(Context context) {
        super(context);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Keeps letters and digits only: spaces, dashes, brackets, '+' and the like are dropped.
    public String getRawText() {
        CharSequence text = getText();
        StringBuilder raw = new StringBuilder();
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    raw.append(c);
                }
            }
        }
        return raw.toString();
    }
}
