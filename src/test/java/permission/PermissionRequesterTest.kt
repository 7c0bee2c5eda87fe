/*
 * Checks which PermissionRequester callback fires for each answer to the storage permission
 * request, recording every callback's name in calls so that both order and count are asserted.
 * Each test builds the requester after create() and before start().resume(), calls request() or
 * proceed(), and answers the request through the answer helper.
 */
package permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionRequesterTest {
    private val permission = Manifest.permission.READ_EXTERNAL_STORAGE
    /**
     * Names are appended in the order the callbacks run, so one assertion covers both which
     * callbacks fired and how often.
     */
    private val calls = ArrayList<String>()

    private fun requesterOn(activity: AppCompatActivity) =
        PermissionRequester(activity, arrayOf(permission)).apply {
            onGranted = { calls.add("granted") }
            onDenied = { calls.add("denied") }
            onShowRationale = { calls.add("rationale") }
            onNeverAskAgain = { calls.add("never") }
        }

    /** Answers the system dialog the requester opened. */
    private fun answer(activity: AppCompatActivity, result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(permission), request.requestedPermissions.toList())
        // Robolectric's permission checks read the shadow application, so a grant here makes later
        // checks see the permission as held.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.application).grantPermissions(permission)
        }
        // The result goes straight to the activity with the request's own code, as the system
        // dialog would send it.
        activity.onRequestPermissionsResult(request.requestCode, arrayOf(permission), intArrayOf(result))
    }

    @Test
    fun grantInTheDialogRunsOnGranted() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val requester = requesterOn(controller.get())
        controller.start().resume()
        requester.request()
        answer(controller.get(), PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("granted"), calls)

        // Already granted: no dialog.
        requester.request()
        assertEquals(listOf("granted", "granted"), calls)
    }

    @Test
    fun refusalWithoutRationaleIsNeverAskAgain() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val requester = requesterOn(controller.get())
        controller.start().resume()
        requester.request()
        // A refusal while the rationale flag is off, which is the default, is reported as never
        // ask again, not as denied.
        answer(controller.get(), PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("never"), calls)
    }

    @Test
    fun rationaleComesFirstThenProceedAsksAndARefusalIsDenied() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        val requester = requesterOn(activity)
        controller.start().resume()
        // With the rationale flag on, request() only calls onShowRationale and asks nothing;
        // proceed() then asks, and a refusal is reported as denied.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(permission, true)
        requester.request()
        assertEquals(listOf("rationale"), calls)
        assertNull(shadowOf(activity).lastRequestedPermission)

        requester.proceed()
        answer(activity, PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("rationale", "denied"), calls)
    }
}
