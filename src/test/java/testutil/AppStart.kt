/*
 * Prepares the test process the way a device would be before the app runs. It starts a StubServer
 * lazily and writes its base URL into ApiHosts.BASE_PROPERTY. ServerFirst reads AppStart.server
 * during Robolectric's setup, so the server exists before the Application builds its graph from
 * that property. Each test then calls start(), which clears the static front-activity references
 * and creates every content provider declared in the manifest.
 */
package testutil

import android.content.pm.PackageManager
import android.content.ContentProvider
import com.zenvivex.mirelia.ApiHosts
import com.zenvivex.mirelia.MireliaApplication
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import server.StubServer

/**
 * What the device does before the app runs and Robolectric leaves out: the stand-in API server
 * on 127.0.0.1 with the app pointed at it, and the init providers of the manifest started.
 */
object AppStart {
    /**
     * The app reads mirelia.api.base when its graph is built, with the Application, before a test
     * runs: surefire sets it (pom.xml) and the server, started by [ServerFirst], takes that port. If
     * the port is taken, the server takes a free one and the property follows it, for what is built
     * from then on.
     */
    val server: StubServer by lazy {
        // The port comes from the property's URL. An absent property gives 0, and URI.port gives
        // −1 when the URL has no port, which coerceAtLeast(0) then turns into 0.
        val port = System.getProperty(ApiHosts.BASE_PROPERTY)?.let { java.net.URI(it).port } ?: 0
        val started = try {
            StubServer.start(port.coerceAtLeast(0))
        } catch (e: java.io.IOException) {
            // An IOException, such as the port being taken, falls back to the no-argument start.
            StubServer.start()
        }
        // The property is rewritten with the server's actual base URL, so anything built
        // afterwards uses it.
        started.also { System.setProperty(ApiHosts.BASE_PROPERTY, it.baseUrl) }
    }

    /** Gives the server ([ServerFirst] has started it) and starts the manifest's providers (once per test). */
    fun start(): StubServer {
        // Reading the lazy property makes sure the server is running before anything else here.
        val server = server
        // A new process has no activity yet: the app's record of its front activities starts empty
        // (static, so an earlier test's activity would otherwise stay in it).
        for (name in listOf("mainActivityWeakReference", "readerActivityWeakReference")) {
            // These fields are static, so null serves as the receiver and null as the new value.
            MireliaApplication::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        val context = RuntimeEnvironment.getApplication()
        // GET_PROVIDERS fills info.providers from the manifest; orEmpty covers a package that
        // declares none.
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS)
        for (provider in info.providers.orEmpty()) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(provider.name) as Class<ContentProvider>
            // Each provider is built from its class name and created with its manifest info, as
            // the system would do when the app starts.
            Robolectric.buildContentProvider(type).create(provider)
        }
        return server
    }
}

/**
 * Starts the stand-in server before Robolectric creates the Application, as a device's server is up
 * before the app starts (registered in META-INF/services).
 */
class ServerFirst : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Reading the property is enough: it starts the lazy server.
        AppStart.server
    }
}
