// Stand-in for CameraX's UseCase (camera-core): the base of Preview and ImageCapture, knowing the lifecycle owner
// ProcessCameraProvider bound it to (null while unbound).
package androidx.camera.core;

import androidx.lifecycle.LifecycleOwner;

public abstract class UseCase {

    private volatile LifecycleOwner boundOwner;

    /** The provider's part: binds this use case to owner, or unbinds it with null. */
    public void setBoundOwner(LifecycleOwner owner) {
        boundOwner = owner;
    }

    public LifecycleOwner getBoundOwner() {
        return boundOwner;
    }
}
