package host;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * The phone's managed dialogs: Robolectric's showDialog(id, args) calls onCreateDialog(id) and so
 * drops the args that the app's onCreateDialog(id, args) needs; Android's own showDialog runs instead,
 * and so its own dismissDialog and removeDialog, which know the dialogs that it made.
 */
@Implements(Activity.class)
public class ShadowActivityDialogs extends ShadowActivity {
    @RealObject
    Activity real;

    @Implementation
    protected boolean showDialog(int id, Bundle args) {
        return reflector(Direct.class, real).showDialog(id, args);
    }

    @Implementation
    protected void dismissDialog(int id) {
        reflector(Direct.class, real).dismissDialog(id);
    }

    @Implementation
    protected void removeDialog(int id) {
        reflector(Direct.class, real).removeDialog(id);
    }

    @ForType(value = Activity.class, direct = true)
    interface Direct {
        boolean showDialog(int id, Bundle args);

        void dismissDialog(int id);

        void removeDialog(int id);
    }
}
