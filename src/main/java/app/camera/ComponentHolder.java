/*
 * Base class giving the camera helpers a shared public component field.
 */
package app.camera;

import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public abstract class ComponentHolder {

    public TuSdkHelperComponent component;
}
