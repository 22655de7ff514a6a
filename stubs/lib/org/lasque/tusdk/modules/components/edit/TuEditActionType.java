/* Stand-in for TuSDK's TuEditActionType: the tools of the multi-edit screen. */
package org.lasque.tusdk.modules.components.edit;

public enum TuEditActionType {
	TypeSmudge,
	TypeSkin,
	TypeAdjust,
	TypeWipeFilter,
	TypeAperture,
	TypeHolyLight,
	TypeVignette,
	TypeSharpness
}
