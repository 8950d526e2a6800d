/*
 * Tests the register, forgotten-password and unfreeze flows. Each runs as a series of fragments
 * inside one activity: phone, SMS code, then new password. The backend keeps every SMS code it
 * sends in its appSmsCodes store, so sentCode reads the real code from there. The helpers find
 * views only in the fragment shown on top, because earlier steps may stay in the fragment manager.
 * Each flow ends with an attempt to log in that proves the stored password changed, or with the
 * store's user record.
 */
package com.pelnevik.building.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.pelnevik.building.BackendTest
import com.pelnevik.building.R
import com.pelnevik.building.ui.activity.LoginActivityTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.pelnevik.building.tap

/** APP-REGISTER, APP-FORGOT-PWD and APP-UNFREEZE: phone, the SMS code the stand-in keeps, then the password. */
@RunWith(RobolectricTestRunner::class)
class PasswordFlowsTest : BackendTest() {

    /** The view of the fragment shown on top of the flow. */
    private fun <V : View> Activity.shown(id: Int): V? {
        // The cast fails for any activity that is not a FragmentActivity; all the flows here are.
        val fragments = (this as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
        // The last visible fragment is taken as the top of the flow; the result is null while that
        // fragment or its view is not there yet.
        return fragments.lastOrNull { it.isVisible }?.view?.findViewById(id)
    }

    private fun login(phone: String, password: String): LoginActivity {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<EditText>(R.id.et_login_account).setText(phone)
        login.findViewById<EditText>(R.id.et_login_password).setText(password)
        login.findViewById<TextView>(R.id.cb_agreement).tap()
        login.findViewById<TextView>(R.id.loginBtn).tap()
        return login
    }

    /**
     * Waits for a code record matching both the phone and the type, then returns the first one.
     * The tests pass type 0 for registering and type 1 for both the forgotten-password and the
     * unfreeze flows.
     */
    private fun sentCode(phone: String, type: String): String {
        waitFor { backend.store().where("appSmsCodes") { it["phone"].asString == phone && it["type"].asString == type }.isNotEmpty() }
        return backend.store().where("appSmsCodes") { it["phone"].asString == phone && it["type"].asString == type }
            .first()["code"].asString
    }

    /** Enters the code on the code screen, then the new password twice on the submit screen. */
    private fun codeThenPassword(flow: Activity, phone: String, type: String, password: String) {
        // The code is read before the code screen is awaited, because the request that sends it
        // must be answered first.
        val code = sentCode(phone, type)
        waitFor { flow.shown<EditText>(R.id.verification_code) != null }
        flow.shown<EditText>(R.id.verification_code)!!.setText(code)
        // Entering the code with no tap moves the flow on to the password screen once the code is
        // accepted.
        waitFor { flow.shown<EditText>(R.id.et_password_again) != null }
        flow.shown<EditText>(R.id.et_password)!!.setText(password)
        // The helper fills both password fields but does not submit; each caller taps the submit
        // button itself, or changes a field first.
        flow.shown<EditText>(R.id.et_password_again)!!.setText(password)
    }

    @Test
    fun registerBySmsCodeThenLogIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The register link starts RegisterActivity, and its intent is replayed to build that
        // activity.
        login.findViewById<TextView>(R.id.tv_register).tap()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        register.shown<EditText>(R.id.et_account)!!.setText("13900000009")
        register.shown<TextView>(R.id.cb_agreement)!!.tap()
        // On the phone step, btn_reset asks for the code to be sent.
        register.shown<TextView>(R.id.btn_reset)!!.tap()
        codeThenPassword(register, "13900000009", "0", "Build@2027")
        // The user name is entered on the same screen as the two passwords, before the final
        // submit.
        register.shown<EditText>(R.id.et_register_username)!!.setText("王小明")
        register.shown<TextView>(R.id.btn_reset)!!.tap()

        waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(register.getString(R.string.app_register_success_hint), dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).tap()
        assertTrue(register.isFinishing)
        // The name the backend saved for the new account is read back from its users store.
        assertEquals("王小明", backend.store().find("users", "account", "13900000009")["username"].asString)

        val again = login("13900000009", "Build@2027")
        // A finishing login activity means the new account logs in with the new password.
        waitFor { again.isFinishing }
    }

    @Test
    fun registeringAStoredPhoneShowsTheLoginPage() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.shown<EditText>(R.id.et_account)!!.setText("13800000001")
        register.shown<TextView>(R.id.cb_agreement)!!.tap()
        register.shown<TextView>(R.id.btn_reset)!!.tap()

        // A phone that is already stored moves the flow to RegisterLoginFragment instead of the
        // code step.
        waitFor { register.supportFragmentManager.fragments.lastOrNull { it.isVisible } is com.pelnevik.building.ui.fragment.RegisterLoginFragment }
        // The button on that page closes RegisterActivity, returning the user to the login screen.
        register.shown<TextView>(R.id.btn_reset)!!.tap()
        assertTrue(register.isFinishing)
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.shown<EditText>(R.id.et_account)!!.setText("13900000009")
        register.shown<TextView>(R.id.cb_agreement)!!.tap()
        register.shown<TextView>(R.id.btn_reset)!!.tap()
        val code = sentCode("13900000009", "0")
        waitFor { register.shown<EditText>(R.id.verification_code) != null }

        // Any code other than the one sent will do; 1111 is used only when the sent code is 0000.
        register.shown<EditText>(R.id.verification_code)!!.setText(if (code == "0000") "1111" else "0000")
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        // The code field is still shown, so a wrong code does not move the flow on.
        assertNotNull(register.shown<EditText>(R.id.verification_code))
    }

    @Test
    fun forgottenPasswordIsResetBySmsCode() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.findViewById<TextView>(R.id.tv_forgot_password).tap()
        val find = Robolectric.buildActivity(FindPasswordActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        find.shown<EditText>(R.id.et_account)!!.setText("13800000001")
        find.shown<TextView>(R.id.btn_reset)!!.tap()
        // The forgotten-password flow asks for a type 1 code.
        codeThenPassword(find, "13800000001", "1", "Build@2027")
        find.shown<TextView>(R.id.btn_reset)!!.tap()

        waitFor { find.isFinishing }
        assertEquals(find.getString(R.string.app_find_password_success), ShadowToast.getTextOfLatestToast())
        // After the reset the old password is refused with the server's message, and the login
        // screen stays open.
        val old = login("13800000001", "Build@2026")
        waitFor { ShadowToast.getTextOfLatestToast() == "账号或密码错误" }
        assertFalse(old.isFinishing)
        val again = login("13800000001", "Build@2027")
        waitFor { again.isFinishing }
    }

    @Test
    fun frozenAccountIsUnfrozenFromTheLoginError() {
        // Account 13800000003 is stored as frozen, so its login brings up the unfreeze dialog
        // instead of a toast.
        val login = login("13800000003", "Build@2026")
        waitFor { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("您的账号已被冻结，是否前往解冻？", dialog.contentView!!.text.toString())
        dialog.getActionButton(DialogAction.POSITIVE).tap()
        val intent = shadowOf(login).nextStartedActivity
        // TYPE 3 in the intent puts FindPasswordActivity into unfreeze mode, shown by the title
        // checked below.
        assertEquals(3, intent.getIntExtra("TYPE", -1))
        val find = Robolectric.buildActivity(FindPasswordActivity::class.java, intent).setup().get()
        assertEquals(find.getString(R.string.app_unfreezing_password_title_hint), find.shown<TextView>(R.id.tv_hello)!!.text.toString())

        find.shown<EditText>(R.id.et_account)!!.setText("13800000003")
        find.shown<TextView>(R.id.btn_reset)!!.tap()
        // Unfreezing uses the same type 1 code and the same password steps as a forgotten
        // password.
        codeThenPassword(find, "13800000003", "1", "Build@2027")
        find.shown<TextView>(R.id.btn_reset)!!.tap()

        waitFor { find.isFinishing }
        assertEquals(find.getString(R.string.app_account_unfreezing_success), ShadowToast.getTextOfLatestToast())
        // A successful unfreeze clears the frozen flag of the stored user.
        assertFalse(backend.store().find("users", "account", "13800000003")["frozen"].asBoolean)
    }

    @Test
    fun differingPasswordsAreRefusedBeforeAnyRequest() {
        val find = Robolectric.buildActivity(FindPasswordActivity::class.java).setup().get()
        find.shown<EditText>(R.id.et_account)!!.setText("13800000001")
        find.shown<TextView>(R.id.btn_reset)!!.tap()
        codeThenPassword(find, "13800000001", "1", "Build@2027")
        // The second field is overwritten after the helper filled both, so the two passwords now
        // differ.
        find.shown<EditText>(R.id.et_password_again)!!.setText("Build@2028")
        find.shown<TextView>(R.id.btn_reset)!!.tap()

        // The toast is already there with no waitFor, which shows the mismatch is caught before
        // any request.
        assertEquals(find.getString(R.string.app_register_password_not_same), ShadowToast.getTextOfLatestToast())
        assertFalse(find.isFinishing)
    }
}
