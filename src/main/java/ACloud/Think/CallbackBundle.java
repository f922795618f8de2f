/*
 * Single-method callback that receives its result as a Bundle.
 */
package ACloud.Think;

import android.os.Bundle;

public interface CallbackBundle {
    void callback(Bundle result);
}
