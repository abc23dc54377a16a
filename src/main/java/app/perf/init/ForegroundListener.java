/*
 * Forwards every a() callback of the a_3 interface to the static e_2.c().
 */
package app.perf.init;

public final class ForegroundListener implements com.google.firebase.perf.application.a_2.a_3 {
    @Override
    public void a() {
        e_2.c();
    }
}
