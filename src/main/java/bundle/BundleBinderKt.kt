/*
 * Top-level helper that stores a nullable binder in a bundle under a key.
 */
package bundle

import android.os.Bundle
import android.os.IBinder

fun putBinder(bundle: Bundle, key: String, value: IBinder?) = bundle.putBinder(key, value)
