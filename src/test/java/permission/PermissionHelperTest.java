/*
 * Requests two permissions from the game activity and feeds the result back through
 * SDK.onRequestPermissionsResult. It checks that the PermissionRequester hears only the
 * permissions that were refused.
 */
package permission;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.sdk.game.SDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import permissions.PermissionRequester;

import standin.AppTest;

public class PermissionHelperTest extends AppTest {

    @Test
    public void resultReachesRequesterWithRefusedPermissionsOnly() throws Exception {
        Activity game = (Activity) host.top();
        List<String> denied = new ArrayList<>();
        PermissionRequester requester = new PermissionRequester() {
            @Override
            public void onDenied(String[] permissions) {
                info(permissions);
                denied.addAll(Arrays.asList(permissions));
            }
        };
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        PermissionHelper.requestPermissions(game, asked, 76, requester);
        // This uses the same request code 76 given to requestPermissions above. With camera
        // granted and audio denied, onDenied is expected to get just RECORD_AUDIO.
        SDK.onRequestPermissionsResult(game, 76, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), denied);
    }
}
