/*
 * Holds one Bluetooth beacon sighting and builds it from a raw scan record. The record holds a
 * UUID, major, minor, transmit power, RSSI, estimated distance, name and MAC address. getBleBean
 * does not test the marker bytes that isPatternFound checks, so that check comes first. getBleBean
 * then reads the UUID through bytesToHex, reads major, minor and power at fixed offsets, and gets
 * distance from calculateAccuracy. equals and hashCode use only UUID, major and minor.
 */
package com.velriro.leyousm.bean;

import android.bluetooth.BluetoothDevice;
import android.support.annotation.NonNull;

public class BLEBean extends BaseBean {

	// 蓝牙名称
	private String BELName;

	/**
	 * getUuid/setUuid, getMajor/setMajor and getMinor/setMinor read and write BLEUUID, BLEMajor
	 * and BLEMinor, the same fields as the BLE-prefixed accessors.
	 */
	public String getUuid() {
		return BLEUUID;
	}

	public void setUuid(String uuid) {
		BLEUUID = uuid;
	}

	private String uuid;

	public int getMajor() {
		return BLEMajor;
	}

	public void setMajor(int major) {
		BLEMajor = major;
	}

	public int getMinor() {
		return BLEMinor;
	}

	public void setMinor(int minor) {
		BLEMinor = minor;
	}

	private int major;

	private int minor;

	public String getBELName() {
		return BELName;
	}

	public void setBELName(String bELName) {
		BELName = bELName;
	}

	public String getBLEMac() {
		return BLEMac;
	}

	public void setBLEMac(String bLEMac) {
		BLEMac = bLEMac;
	}

	// 蓝牙Mac地址
	private String BLEMac;
	// 蓝牙UUID
	private String BLEUUID;

	public String getBLEUUID() {
		return BLEUUID;
	}

	public void setBLEUUID(String bLEUUID) {
		BLEUUID = bLEUUID;
	}

	// 蓝牙mojor
	private int BLEMajor;
	// 蓝牙mInior
	private int BLEMinor;

	public int getBLEMajor() {
		return BLEMajor;
	}

	public void setBLEMajor(int bLEMajor) {
		BLEMajor = bLEMajor;
	}

	public int getBLEMinor() {
		return BLEMinor;
	}

	public void setBLEMinor(int bLEMinor) {
		BLEMinor = bLEMinor;
	}

	// 蓝牙Power
	private String BLETxPower;
	// 蓝牙Rssi
	private String BLERssi;
	// 蓝牙 距离
	private double BLEDistance;

	public String getBLETxPower() {
		return BLETxPower;
	}

	public void setBLETxPower(String bLETxPower) {
		BLETxPower = bLETxPower;
	}

	public String getBLERssi() {
		return BLERssi;
	}

	public void setBLERssi(String bLERssi) {
		BLERssi = bLERssi;
	}

	public double getBLEDistance() {
		return BLEDistance;
	}

	public void setBLEDistance(double bLEDistance) {
		BLEDistance = bLEDistance;
	}

	@Override
	public boolean equals(Object obj) {
		// Name, MAC, power, RSSI and distance are ignored, so two sightings of one beacon at
		// different signal strengths are equal.
		if (obj != null && obj instanceof BLEBean) {
			BLEBean mObj1 = (BLEBean) obj;
			// A null BLEUUID only equals another null BLEUUID. hashCode is overridden to match.
			if ((mObj1.BLEUUID == null ? BLEUUID == null : mObj1.BLEUUID.equals(BLEUUID))
					&& mObj1.BLEMajor == BLEMajor && mObj1.BLEMinor == BLEMinor) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines the same three fields that equals compares, so equal beans always hash alike; a
		// null UUID counts as 0.
		int result = BLEUUID == null ? 0 : BLEUUID.hashCode();
		result = 31 * result + BLEMajor;
		result = 31 * result + BLEMinor;
		return result;
	}

	private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	public static boolean isPatternFound(final byte[] scanRecord, int startByte) {
		// Reads scanRecord at startByte+2 and +3, so the array must be at least startByte+4 long,
		// or ArrayIndexOutOfBoundsException is thrown.
		return ((scanRecord[startByte + 2] & 0xff) == 0x02 && (scanRecord[startByte + 3] & 0xff) == 0x15);
	}

	@NonNull
	public static BLEBean getBleBean(BluetoothDevice device, int rssi, byte[] scanRecord, int startByte) {
		final byte[] manufacturerDataBytes = new byte[16];
		// Reads 16 bytes starting at startByte+4. With the major, minor and power reads below,
		// scanRecord needs at least startByte+25 bytes.
		System.arraycopy(scanRecord, startByte + 4, manufacturerDataBytes, 0, 16);
		String hex = bytesToHex(manufacturerDataBytes);
		// Splits the 32 hex characters as 8-4-4-4-12, giving the usual dashed UUID text.
		String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-"
				+ hex.substring(16, 20) + "-" + hex.substring(20, 32);
		// Major and minor are big-endian unsigned 16-bit values; bytes 0x01 and 0x2C give 1*256+44
		// = 300.
		int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);
		int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);

		String ibeaconName = device.getName();
		String mac = device.getAddress();
		// Unlike major and minor, the power byte is not masked with 0xff, so it stays signed; 0xC5
		// reads as -59.
		int txPower = scanRecord[startByte + 24];
		double distance = calculateAccuracy(txPower, rssi);
		BLEBean mBean = new BLEBean();
		mBean.setBELName(ibeaconName);
		mBean.setBLEMac(mac);
		mBean.setBLEMajor(major);
		mBean.setBLEMinor(minor);
		mBean.setBLETxPower("" + txPower);
		mBean.setBLERssi("" + rssi);
		mBean.setBLEDistance(distance);
		mBean.setBLEUUID(uuid);
		return mBean;
	}

	public static String bytesToHex(byte[] bytes) {
		// Each byte becomes two uppercase hex characters, high nibble first: 0x3A gives "3A". An
		// empty array gives "".
		char[] hexChars = new char[bytes.length * 2];
		int v;
		for (int j = 0; j < bytes.length; j++) {
			v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		return new String(hexChars);
	}

	public static double calculateAccuracy(int txPower, double rssi) {
		// txPower：信标广播的发射功率
		// rssi: 从信号得到的主要参数
		if (rssi == 0) {
			// An rssi of 0 is treated as having no reading and returns -1.0 rather than a
			// distance.
			return -1.0;
		}
		// Both values are normally negative, so the ratio is positive. With txPower -59, an rssi
		// of -59 gives ratio 1 and 0.111+0.89976 = 1.01076, while -50 gives ratio about 0.847 and
		// 0.847^10 ≈ 0.19. A txPower of 0 makes the result infinite.
		double ratio = rssi * 1.0 / txPower;
		if (ratio < 1.0) {
			return Math.pow(ratio, 10);
		} else {
			return 0.111 + 0.89976 * Math.pow(ratio, 7.7095);
		}
	}
}
