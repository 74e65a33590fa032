/*
 * Shows an UpgradeDialog on a bare Robolectric activity and checks that its upgrade button calls
 * the listener with the dialog itself while the dialog stays on screen.
 */
package com.melvavio.one.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.melvavio.one.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    @Test
    public void forceUpgradeDialogShowsItsLayoutAndItsButtonReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UpgradeDialog dialog = new UpgradeDialog(activity);
        // A one-slot array lets the anonymous listener store the dialog it receives, since
        // captured locals must be final.
        final UpgradeDialog[] clicked = new UpgradeDialog[1];
        dialog.setClickListener(new UpgradeDialog.UpgradeClickListener() {
            @Override
            public void onUpgradeClick(UpgradeDialog d) {
                clicked[0] = d;
            }
        });
        dialog.show();

        TextView button = (TextView) dialog.findViewById(R.id.btn_upgrade);
        assertTrue(dialog.isShowing());
        button.performClick();

        // assertSame checks identity: the listener must be given this very dialog.
        assertSame(dialog, clicked[0]);
        assertTrue("the upgrade button does not dismiss the forced dialog", dialog.isShowing());
    }
}
