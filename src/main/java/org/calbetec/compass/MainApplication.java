/*
 * Application class; all behaviour is inherited from AppContext.
 */
package org.calbetec.compass;

import app.AppContext;

public final class MainApplication extends AppContext {
}
