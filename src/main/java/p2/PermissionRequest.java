package p2;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import app.dispatch.DispatchRunnable;

import common.MethodHandlerBase;

import host.ActivityBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.concurrent.ExecutorService;

/**
 * requestPermission: answers true at once when the contacts permissions (read only, or read and
 * write) are held; else asks for them through DispatchRunnable kind 4 and answers whether all
 * were granted when the host hands back the result.
 */
public final class PermissionRequest extends MethodHandlerBase implements ActivityBinding.PermissionsListener {
    public final int requestCode;

    public Result pendingResult;

    public PermissionRequest(Context context, ExecutorService executor, int requestCode) {
        super(context, executor);
        this.requestCode = requestCode;
    }

    @Override
    public void handle(MethodCall call, Result result) {
        String[] permissions = Boolean.TRUE.equals(call.argument("readOnly"))
                ? new String[]{Manifest.permission.READ_CONTACTS}
                : new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
        boolean held = true;
        for (String permission : permissions) {
            held &= context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (held) {
            success(result, true);
            return;
        }
        pendingResult = result;
        mainHandler.post(new DispatchRunnable(activity, permissions, this, 4));
    }

    /** A result with another request code is left for another listener; one reply is answered once. */
    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return false;
        }
        Result pending = pendingResult;
        pendingResult = null;
        if (pending != null) {
            boolean granted = grantResults.length > 0;
            for (int grant : grantResults) {
                granted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            success(pending, granted);
        }
        return true;
    }
}
