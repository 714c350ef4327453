package contacts;

import android.app.Activity;
import android.content.Context;

import app.dispatch.ActivityResultDispatcher;
import app.dispatch.EditSession;
import app.dispatch.PickerSession;

import common.MethodHandlerBase;

import host.ActivityBinding;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jobs.SyncJob;

import p2.PermissionRequest;

import provider.ProviderExecutor;

/**
 * The contacts plug-in that the host calls with a method name, its arguments and a reply. Each
 * method runs its ContactsChannelHandler operation on the plug-in's executor.
 */
public final class ContactsPlugin {
    /** The method names by handler operation code; getContact is the default operation. */
    static final List<String> OPERATIONS = Arrays.asList("addToGroup", "createGroup", "deleteGroup", "getGroups",
            "getGroupsOfContact", "getGroup", "removeFromGroup", "renameGroup", "openAppSettings", "getProfile",
            "getAccounts", "getDefaultAccount", "showDefaultAccountPicker", "getRingtones", "getDefaultRingtoneUri",
            "getRingtone", "setDefaultRingtone", "blockNumbers", "getBlockedNumbers", "canBlockNumbers", "isBlocked",
            "openDefaultAppsSettings", "unblockNumbers", "getSimContacts", "insertContacts", "createContact",
            "deleteContacts", "deleteContact", "getContacts", "getContact");

    public final Context context;

    /** The host's Activity, which the operations that open settings start from. */
    public final Activity activity;

    /** The activity flows by method name, each under its own request code; onAttachedToActivity makes them. */
    final Map<String, MethodHandlerBase> flows = new HashMap<>();

    public ContactsPlugin(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** Makes the activity flows and registers their result listeners with the host. */
    public void onAttachedToActivity(ActivityBinding binding) {
        PickerSession picker = new PickerSession(context, ProviderExecutor.executor, 1);
        PickerSession inserter = new PickerSession(context, ProviderExecutor.executor, 2);
        EditSession editor = new EditSession(context, ProviderExecutor.executor, 3);
        PermissionRequest permissions = new PermissionRequest(context, ProviderExecutor.executor, 4);
        flows.put("pickContact", picker);
        flows.put("insertContactOnScreen", inserter);
        flows.put("editContactOnScreen", editor);
        flows.put("requestPermission", permissions);
        binding.addActivityResultListener(new ActivityResultDispatcher(picker, 2));
        binding.addActivityResultListener(new ActivityResultDispatcher(inserter, 0));
        binding.addActivityResultListener(new ActivityResultDispatcher(editor, 1));
        binding.addRequestPermissionsResultListener(permissions);
    }

    /** Runs the named method; a name without a handler operation is answered as not implemented. */
    public void onMethodCall(String method, Object arguments, Result reply) {
        MethodHandlerBase flow = flows.get(method);
        if (flow != null) {
            flow.activity = activity;
            flow.run(new MethodCall(method, arguments), reply);
            return;
        }
        // listenForChanges delivers each event through the reply's success.
        if (method.equals("listenForChanges")) {
            SyncJob.listen(context, ProviderExecutor.executor, reply::success);
            return;
        }
        int operation = OPERATIONS.indexOf(method);
        if (operation < 0) {
            reply.notImplemented();
            return;
        }
        ContactsChannelHandler handler = new ContactsChannelHandler(context, ProviderExecutor.executor, operation);
        handler.activity = activity;
        handler.run(new MethodCall(method, arguments), reply);
    }
}
