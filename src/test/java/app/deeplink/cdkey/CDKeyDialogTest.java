/*
 * Checks CDKeyDialog's buttons. Confirm with an empty field shows a toast and calls no listener.
 * Confirm with a code passes that code to the listener, and close dismisses the dialog. The dialog
 * is built on a ContextWrapper around a real activity, so its layout can be inflated.
 */
package app.deeplink.cdkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.jh.xxsj.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CDKeyDialogTest {

    @Test
    public void confirmHandsTheCodeToTheListenerOnlyWhenOneIsTypedAndCloseDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the dialog asks for its inflater by a hidden name (here ""): the host answers it
        Context host = new ContextWrapper(activity) {
            @Override
            public Object getSystemService(String name) {
                // Only that name gets the activity's inflater; every other service request goes on
                // to the activity.
                return name.isEmpty() ? LayoutInflater.from(activity) : super.getSystemService(name);
            }
        };
        CDKeyDialog dialog = new CDKeyDialog(host, android.R.style.Theme_Dialog);
        List<String> used = new ArrayList<>();
        dialog.setListener(used::add);
        dialog.show();

        dialog.findViewById(R.id.cdkey_confirm).performClick();
        assertTrue(used.isEmpty());
        // The empty confirm shows exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());

        ((EditText) dialog.findViewById(R.id.cdkey_input)).setText("VIP2024");
        dialog.findViewById(R.id.cdkey_confirm).performClick();
        // The listener was called once, with the typed text unchanged.
        assertEquals(List.of("VIP2024"), used);

        dialog.findViewById(R.id.cdkey_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
