/*
 * Holds seven providers and builds a new e_2 from their values each time get() is called. The
 * constructor and create only store the providers, and none is read until get(). get() reads each
 * provider once and passes the results, in parameter order, to newInstance. The object built is an
 * e_2, not a PerfInitializer.
 */
package app.perf.init;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.c;

public final class PerfInitializer_Factory implements u6.a_2 {
  /**
   * Each field is a provider whose get() supplies one constructor argument of e_2.
   */
  private final u6.a_2<com.google.firebase.e_2> firebaseApp;

  private final u6.a_2<y4.b_2<c>>
      remoteConfigProvider;

  private final u6.a_2<z4.e_2> transportFactory;

  private final u6.a_2<y4.b_2<r1.g_2>> appCheckProvider;

  private final u6.a_2<RemoteConfigManager> remoteConfigManager;

  private final u6.a_2<com.google.firebase.perf.config.a_2> perfConfig;

  private final u6.a_2<SessionManager> sessionManager;

  public PerfInitializer_Factory(
      u6.a_2<com.google.firebase.e_2> firebaseApp,
      u6.a_2<y4.b_2<c>>
          remoteConfigProvider,
      u6.a_2<z4.e_2> transportFactory,
      u6.a_2<y4.b_2<r1.g_2>> appCheckProvider,
      u6.a_2<RemoteConfigManager> remoteConfigManager,
      u6.a_2<com.google.firebase.perf.config.a_2> perfConfig,
      u6.a_2<SessionManager> sessionManager) {
    this.firebaseApp = firebaseApp;
    this.remoteConfigProvider = remoteConfigProvider;
    this.transportFactory = transportFactory;
    this.appCheckProvider = appCheckProvider;
    this.remoteConfigManager = remoteConfigManager;
    this.perfConfig = perfConfig;
    this.sessionManager = sessionManager;
  }

  /**
   * Static equivalent of the constructor; it reads nothing from the providers.
   */
  public static PerfInitializer_Factory create(
      u6.a_2<com.google.firebase.e_2> firebaseApp,
      u6.a_2<y4.b_2<c>>
          remoteConfigProvider,
      u6.a_2<z4.e_2> transportFactory,
      u6.a_2<y4.b_2<r1.g_2>> appCheckProvider,
      u6.a_2<RemoteConfigManager> remoteConfigManager,
      u6.a_2<com.google.firebase.perf.config.a_2> perfConfig,
      u6.a_2<SessionManager> sessionManager) {
    return new PerfInitializer_Factory(
        firebaseApp,
        remoteConfigProvider,
        transportFactory,
        appCheckProvider,
        remoteConfigManager,
        perfConfig,
        sessionManager);
  }

  /**
   * Builds the e_2 directly from values already resolved, for callers that have no providers.
   */
  public static e_2 newInstance(
      com.google.firebase.e_2 firebaseApp,
      y4.b_2<c>
          remoteConfigProvider,
      z4.e_2 transportFactory,
      y4.b_2<r1.g_2> appCheckProvider,
      RemoteConfigManager remoteConfigManager,
      com.google.firebase.perf.config.a_2 perfConfig,
      SessionManager sessionManager) {
    return new e_2(
        firebaseApp,
        remoteConfigProvider,
        transportFactory,
        appCheckProvider,
        remoteConfigManager,
        perfConfig,
        sessionManager);
  }

  @Override
  public e_2 get() {
    // Every call reads all seven providers again and constructs a new e_2, so repeated calls do
    // not share one instance.
    return newInstance(
        firebaseApp.get(),
        remoteConfigProvider.get(),
        transportFactory.get(),
        appCheckProvider.get(),
        remoteConfigManager.get(),
        perfConfig.get(),
        sessionManager.get());
  }
}
