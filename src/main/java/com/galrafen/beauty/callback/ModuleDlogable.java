/*
 * Returns a module id for a view at a given adapter position.
 */
package com.galrafen.beauty.callback;

import android.view.View;

public interface ModuleDlogable {

	int getModuleId(View view,int position);

}
