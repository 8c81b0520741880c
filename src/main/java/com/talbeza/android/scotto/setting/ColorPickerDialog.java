/*
 * Runs an alert dialog for choosing an ARGB color. The color is held as four decimal text fields
 * for alpha, red, green and blue, and a preview view shows the result. The constructor inflates
 * the layout, looks up the fields and attaches editor and button listeners. incrementColor and
 * decrementColor step one field by one and pass the new value through setChannelValue and
 * updateColor to composeColor, which rebuilds the packed int from the fields and paints the
 * preview. The set...Hex methods fill the fields from hex strings, setColor paints only the
 * preview, and getColor reads the four fields back into one int.
 */
package com.talbeza.android.scotto.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talbeza.android.scotto.R;

public class ColorPickerDialog extends AlertDialog {
    /**
     * Preview whose background shows the color; both updateColor and setColor paint it.
     */
    TextView colorView;

    ColorSettingHandler helper = new ColorSettingHandler(this);

    private View layout;

    private EditText alphaField;

    private EditText redField;

    private EditText greenField;

    private EditText blueField;

    protected ColorPickerDialog(Context context) {
        super(context);
        setIcon(0);
        setTitle(R.string.dialog_color_setting_title);

        // The layout must be inflated and stored before the field lookups and the
        // bindChannelButtons calls, since both search it by id.
        layout = getLayoutInflater().inflate(R.layout.dialog_color_setting, null);
        setView(layout);

        colorView = (TextView) layout.findViewById(R.id.colorView);
        alphaField = (EditText) layout.findViewById(R.id.editTextA);
        redField = (EditText) layout.findViewById(R.id.editTextR);
        greenField = (EditText) layout.findViewById(R.id.editTextG);
        blueField = (EditText) layout.findViewById(R.id.editTextB);

        alphaField.setOnEditorActionListener(new RedFieldEditorListener(this));
        redField.setOnEditorActionListener(new GreenFieldEditorListener(this));
        greenField.setOnEditorActionListener(new BlueFieldEditorListener(this));
        blueField.setOnEditorActionListener(new AlphaFieldEditorListener(this));

        // チャンネル番号: 0=A, 1=R, 2=G, 3=B
        bindChannelButtons(R.id.buttonAP, R.id.buttonAM, 0);
        bindChannelButtons(R.id.buttonRP, R.id.buttonRM, 1);
        bindChannelButtons(R.id.buttonGP, R.id.buttonGM, 2);
        bindChannelButtons(R.id.buttonBP, R.id.buttonBM, 3);

        setButton(BUTTON_POSITIVE, context.getString(R.string.common_button_label_cancel), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.common_button_label_cancel), (DialogInterface.OnClickListener) null);
    }

    // -1 のチャンネルは入力欄の値を使う
    final int composeColor(int a, int r, int g, int b) {
        // All four fields are parsed even when the caller supplies a channel, so an empty or
        // non-numeric field in any channel throws NumberFormatException to the caller.
        int a0 = Integer.parseInt(alphaField.getText().toString(), 10);
        int r0 = Integer.parseInt(redField.getText().toString(), 10);
        int g0 = Integer.parseInt(greenField.getText().toString(), 10);
        int b0 = Integer.parseInt(blueField.getText().toString(), 10);

        a0 = (a == -1) ? a0 : a;
        r0 = (r == -1) ? r0 : r;
        g0 = (g == -1) ? g0 : g;
        b0 = (b == -1) ? b0 : b;

        // No channel is masked, so each value must be 0 to 255 to stay in its own byte; e.g.
        // fields 255, 0, 128, 64 with r=200 give 0xFFC88040.
        return (a0 << 24) | (r0 << 16) | (g0 << 8) | b0;
    }

    /**
     * Passes the value in its channel's slot and -1 in the other three, so composeColor takes
     * those three from the fields; an index outside 0 to 3 leaves the preview as it is.
     */
    private void setChannelValue(int channel, int val) {
        switch (channel) {
        case 0:
            updateColor(val, -1, -1, -1);
            break;
        case 1:
            updateColor(-1, val, -1, -1);
            break;
        case 2:
            updateColor(-1, -1, val, -1);
            break;
        case 3:
            updateColor(-1, -1, -1, val);
            break;
        default:
            break;
        }
    }

    /**
     * Looks up one channel's plus and minus buttons in the layout and gives each listeners that
     * carry this dialog and the channel index.
     */
    private void bindChannelButtons(int plusButtonId, int minusButtonId, int channel) {
        Button plusButton = (Button) layout.findViewById(plusButtonId);
        plusButton.setOnClickListener(new IncrementClickListener(this, channel));
        plusButton.setOnTouchListener(new DecrementTouchListener(this, channel));

        Button minusButton = (Button) layout.findViewById(minusButtonId);
        minusButton.setOnClickListener(new DecrementClickListener(this, channel));
        minusButton.setOnTouchListener(new IncrementTouchListener(this, channel));
    }

    /**
     * Paints the preview only and writes no field, so callers must set the field text themselves
     * before calling it.
     */
    private void updateColor(int a, int r, int g, int b) {
        final int color = composeColor(a, r, g, b);
        colorView.setBackgroundColor(color);
    }

    /**
     * Reads the channel's field, adds one with a cap at 255, writes the field back and then
     * repaints; e.g. 41 becomes 42, and 255 stays 255.
     */
    void incrementColor(int channel) {
        EditText targetField = getChannelField(channel);
        if (targetField != null) {
            try {
                int value = Integer.valueOf(targetField.getText().toString());
                value++;
                if (value > 255)
                    value = 255;
                targetField.setText(String.valueOf(value));
                // A NumberFormatException from another channel's field inside composeColor is also
                // caught here, after this field was already rewritten, so the preview then lags
                // the fields.
                setChannelValue(channel, value);
            } catch (NumberFormatException e) {
                // a cleared field leaves the color as it is
            }
        }
    }

    /**
     * Clamps at 0, so 0 stays 0. The field is rewritten first, as in incrementColor.
     */
    void decrementColor(int channel) {
        EditText targetField = getChannelField(channel);
        if (targetField != null) {
            try {
                int value = Integer.valueOf(targetField.getText().toString());
                value--;
                if (value < 0)
                    value = 0;
                targetField.setText(String.valueOf(value));
                setChannelValue(channel, value);
            } catch (NumberFormatException e) {
                // a cleared field leaves the color as it is
            }
        }
    }

    /**
     * Returns the field for channel 0 to 3 in A, R, G, B order, or null for any other index, and
     * incrementColor and decrementColor then do nothing.
     */
    private EditText getChannelField(int channel) {
        EditText targetField = null;
        switch (channel) {
        case 0:
            targetField = alphaField;
            break;
        case 1:
            targetField = redField;
            break;
        case 2:
            targetField = greenField;
            break;
        case 3:
            targetField = blueField;
            break;
        }

        return targetField;
    }

    /**
     * 設定されている色を返す。
     *
     * @return 数値表現の色
     */
    public int getColor() {
        // Parses all four fields as decimal, so any empty or non-numeric field throws
        // NumberFormatException; alpha 255 lands in the sign bit, e.g. 255, 16, 32, 48 give
        // 0xFF102030, a negative int.
        int a = Integer.parseInt(alphaField.getText().toString(), 10);
        int r = Integer.parseInt(redField.getText().toString(), 10);
        int g = Integer.parseInt(greenField.getText().toString(), 10);
        int b = Integer.parseInt(blueField.getText().toString(), 10);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    public void setColor(int color) {
        // Paints only the preview and leaves the fields as they are, so getColor can return a
        // different color until the fields are set too.
        colorView.setBackgroundColor(color);
    }

    public void setAlphaHex(String a) {
        // Parses the string as hex and shows it in decimal, e.g. "ff" shows 255; an invalid string
        // throws NumberFormatException before the field is touched, and the preview is not
        // repainted.
        int iA = Integer.parseInt(a, 16);
        alphaField.setText(String.valueOf(iA));
    }

    public void setRedHex(String r) {
        int iR = Integer.parseInt(r, 16);
        redField.setText(String.valueOf(iR));
    }

    public void setGreenHex(String g) {
        int iG = Integer.parseInt(g, 16);
        greenField.setText(String.valueOf(iG));
    }

    public void setBlueHex(String b) {
        int iB = Integer.parseInt(b, 16);
        blueField.setText(String.valueOf(iB));
    }
}
