package com.velriro.leyousm.external.camera;

import com.velriro.leyousm.bean.Building;

/**
 * 选中水印图片的回调（CameraGrid 调用，CameraWatermark 实现）；不作为 CameraGrid 的内部接口，
 * 因为两个类互相实现对方的内部接口时 javac 报循环继承
 */
public interface CameraInterface {
	/**
	 * Called with the building whose watermark image was picked in the grid.
	 */
	void OnItemSelect(final Building mBuilding);

}
