/*
 * All work happens in the constructor, in a fixed order. It takes a Context from firebaseApp.j(),
 * passes it to the object from config.a_2.g() and to the app state monitor, and registers a
 * ForegroundListener on that monitor. Only when firebaseInstallations is non-null does it prepare
 * the AppStartTrace and run its c task on backgroundExecutor. Gauge collection is started last in
 * every case.
 */
package app.perf.init;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.firebase.l_2;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import java.util.concurrent.Executor;

public class PerfInitializer {
    public PerfInitializer(com.google.firebase.e_2 firebaseApp,
                           @Nullable l_2 firebaseInstallations,
                           Executor backgroundExecutor) {
        Context context = firebaseApp.j();
        com.google.firebase.perf.config.a_2.g().O(context);

        com.google.firebase.perf.application.a_2 appStateMonitor = com.google.firebase.perf.application.a_2.b();
        appStateMonitor.i(context);
        appStateMonitor.j(new ForegroundListener());

        if (firebaseInstallations != null) {
            AppStartTrace trace = AppStartTrace.j();
            trace.u(context);
            backgroundExecutor.execute(new AppStartTrace.c(trace));
        }

        SessionManager.getInstance().initializeGaugeCollection();
    }
}
