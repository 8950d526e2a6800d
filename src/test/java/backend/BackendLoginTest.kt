package backend

import com.dortanor.base.core.common.CoreApplication
import com.dortanor.base.core.injection.module.HttpModule
import com.pelnevik.building.R
import com.pelnevik.building.common.constant.ApiConstants
import com.pelnevik.building.common.data.net.DataResponse
import com.pelnevik.building.common.data.protocol.UserInfo
import com.pelnevik.building.common.utils.JwtUtils
import com.pelnevik.building.common.utils.PasswordEncryptUtil
import com.pelnevik.building.common.utils.SpLoginManager
import com.pelnevik.building.data.api.ApiLogin
import com.pelnevik.building.data.net.AppApis
import com.pelnevik.building.injection.HttpConfigModule
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

class BackendTestApplication : CoreApplication()

/** The app's own Retrofit client (HttpModule + HttpConfigModule), pointed at the backend stand-in, logs in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BackendTestApplication::class)
class BackendLoginTest {

    companion object {
        private lateinit var backend: Backend

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend = Backend.start().pointApp()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() = backend.close()
    }

    private val apis: AppApis by lazy {
        val module = HttpModule()
        val config = HttpConfigModule().provideHttpConfig()
        val client = module.provideClient(module.provideOkHttpBuilder(), config)
        module.provideRetrofit(module.provideRetrofitBuilder(), client, config).create(AppApis::class.java)
    }

    @Before
    fun resetBackend() = backend.reset()

    /** The password as LoginActivity hashes it. */
    private fun login(phone: String, password: String): DataResponse<UserInfo> {
        val res = RuntimeEnvironment.getApplication().resources
        val hash = PasswordEncryptUtil.md5(
            password, res.getInteger(R.integer.app_password_encrypt_count), res.getString(R.string.app_password_salt)
        )
        return apis.accountLogin(ApiLogin(phone, hash)).blockingFirst()
    }

    @Test
    fun storedUserLogsInWithATokenTheAppDecodesAndSends() {
        val response = login("13800000001", "Build@2026")

        assertEquals(ApiConstants.SUCCESS, response.code)
        val user = response.data!!
        assertEquals("李建国", user.username)
        assertEquals(1, user.teamType)
        assertEquals("u1", JwtUtils.getSubject(user.accessToken!!))
        assertTrue(JwtUtils.isValid(user.accessToken!!))
        SpLoginManager.getInstance().saveUserInfo(user)
        assertEquals(2L, apis.requestMessageCount().blockingFirst().data!!.count)
    }

    @Test
    fun wrongPasswordGetsTheServersMessage() {
        val response = login("13800000001", "Build@2025")

        assertEquals(ApiConstants.PASSWORD_ERROR, response.code)
        assertEquals("账号或密码错误", response.message)
        assertNull(response.data)
    }
}
