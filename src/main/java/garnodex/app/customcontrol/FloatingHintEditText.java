package garnodex.app.customcontrol;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Text field used by the forms. It behaves as a plain EditText; the hint comes from the layout.
 */
public class FloatingHintEditText extends AppCompatEditText {

    public FloatingHintEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
