package contacts;

import android.app.Activity;
import android.content.Context;

import java.util.Arrays;
import java.util.List;

import provider.ProviderExecutor;

import s7.k_2;

import t7.m_2;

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

    public ContactsPlugin(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** Runs the named method; a name without a handler operation is answered as not implemented. */
    public void onMethodCall(String method, Object arguments, k_2 reply) {
        int operation = OPERATIONS.indexOf(method);
        if (operation < 0) {
            reply.c();
            return;
        }
        ContactsChannelHandler handler = new ContactsChannelHandler(context, ProviderExecutor.executor, operation);
        handler.activity = activity;
        handler.run(new m_2(method, arguments), reply);
    }
}
