/*
 * An empty VisTable subclass that adds no members of its own.
 */
package com.briroria.tears.core.gdx.actor;

import com.kotcrab.vis.ui.widget.VisTable;

public class SpeciesSettingView extends VisTable {
	
}
