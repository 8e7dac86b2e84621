// Stand-in for PolyScope's URCapServicesBinder: the ServicesBinder that PolyScope loads for the URCap container.
package com.ur.polyscope.urcaps.contributions;

import com.ur.injection.ServicesBinder;

public interface URCapServicesBinder extends ServicesBinder {
}
