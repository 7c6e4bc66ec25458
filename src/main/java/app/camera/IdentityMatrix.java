/*
 * An android Matrix subclass with no members of its own.
 */
package app.camera;

import android.graphics.Matrix;

public final class IdentityMatrix extends Matrix {
}
