/*
 * Parses one semicolon-separated AIS record into public fields, or keeps the declared defaults
 * when the record is absent. Entries 0 to 20 map in order onto the fields from bOwnShip through
 * MsgType. No entry of the record fills warnMsgInfo, so it stays empty.
 */
package mellerio.skia;

public class AisInfo{
	public boolean bOwnShip = false;// 是否是本船
	public int mmsi = -1;// mmsi
	public String shipName = "";// 船名
	public int longtitude = -1;// 船纬度
	public int latititude = -1;// 船经度
	public float SOG = 0;// 对地航速
	public float COG = 0;// 对地航向
	public int StationType = -1;// 基站类型
	public float Length = 0;// 船长
	public float Width = 0;// 船宽
	public int ShipType = -1;// 船舶类型
	public int ImoNum = 0;// IMO编号
	public String CallSign = "";// 呼号
	public String DesName = "";// 目的地
	public String TimeETA = "";// 估计到达时间
	public float MaxDraught = 0;// 最大吃水深度
	public int NavState = -1;// 航行状态
	public short TimeFlag = -1;// 时间标志
	public String Time = "";// 绝对时间
	public short TimeOutFlag = -1;// 超时时间标志
	public int MsgType = 0;
	public String warnMsgInfo = "";

	public AisInfo(String AisInfoString) {
		// The literal text null gives an object with all default values. A real null reference
		// throws NullPointerException here instead.
		if (AisInfoString.equals("null")) {
			return;
		}
		// split drops trailing empty fields, so a record needs 21 entries with a non-empty last
		// one. Fewer entries throw ArrayIndexOutOfBoundsException, and bad numbers throw
		// NumberFormatException.
		String[] values = AisInfoString.split(";");
		// Only 1 sets bOwnShip; 0 or any other integer leaves it false.
		int bOwnShipInt = Integer.parseInt(values[0].toString());
		if (bOwnShipInt == 1)
			bOwnShip = true;
		mmsi = Integer.parseInt(values[1].toString());
		shipName = values[2].toString();
		longtitude = Integer.parseInt(values[3].toString());
		latititude = Integer.parseInt(values[4].toString());
		SOG = Float.parseFloat(values[5].toString());
		COG = Float.parseFloat(values[6].toString());
		StationType = Integer.parseInt(values[7].toString());
		Length = Float.parseFloat(values[8].toString());
		Width = Float.parseFloat(values[9].toString());
		ShipType = Integer.parseInt(values[10].toString());
		ImoNum = Integer.parseInt(values[11].toString());
		CallSign = values[12].toString();
		DesName = values[13].toString();
		TimeETA = values[14].toString();
		MaxDraught = Float.parseFloat(values[15].toString());
		NavState = Integer.parseInt(values[16].toString());
		TimeFlag = Short.parseShort(values[17].toString());
		Time = values[18].toString();
		TimeOutFlag = Short.parseShort(values[19].toString());
		MsgType = Integer.parseInt(values[20].toString());
	}
}
