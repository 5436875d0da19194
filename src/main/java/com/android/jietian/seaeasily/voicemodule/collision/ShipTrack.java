/*
 * Holds one ship's position in degrees scaled by 1e7, plus its speed and course, and rates the
 * collision risk between this ship and another. It does so by calling the native
 * EnavNdk.collisionCheck and sorting the returned DCPA into warning levels 0, 1, 2 or 4. The
 * outcome is packed into an inner CollisionResult, which carries time, DCPA, level and priority.
 * Its base score is recomputed on every time, level or DCPA setter.
 */
package com.android.jietian.seaeasily.voicemodule.collision;

import com.android.jietian.seaeasily.util.AppContext;
import com.android.jietian.seaeasily.util.ConfigPreferences;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.util.StringUtils;
import com.example.peter.enav.CMsg;
import com.example.peter.enav.EnavNdk;

public class ShipTrack {//船信息实体
	private int lonE7;//当前经度
	private int latE7;//当前纬度
	private float speed;//速度
	private float course;//航向

	public ShipTrack(int lonE7, int latE7, float speed, float course) {
		this.lonE7 = lonE7;
		this.latE7 = latE7;
		this.speed = speed;
		this.course = course;
	}

/**
 * 计算碰撞风险报警
 */
	public CollisionResult evaluateCollision(ShipTrack other,EnavNdk ndk) {
		// The default 555.6 holds unless the cpa_dis preference is non-empty and parses as a
		// double; a parse failure only logs and keeps the default.
		double minDis = 555.6;//碰撞风险阈值
		String s = ConfigPreferences.getInstance(AppContext.getContext()).getString2("cpa_dis");
		//可定制化参数配置
		if (!StringUtils.isEmpty(s)){
			try{
				minDis = Double.parseDouble(s);
			}catch (Exception e){
				FileLogger.debug("sObstacle", "碍拖点数据转换失败:"+s);
			}
		}

		CollisionResult result = new CollisionResult(lonE7, latE7, 0);


		FileLogger.error("cmsg", (other.lonE7*1.0/10000000) + "，" + (other.latE7*1.0/10000000) + "，"+(other.speed * 0.514)+"，"+other.course+"，"
				+(lonE7*1.0/10000000) + "，" + (latE7*1.0/10000000) + "，"+(speed * 0.514)+"，"+course+"，" + minDis);
		// Coordinates are divided by 1e7 into degrees and speeds multiplied by 0.514. The other
		// ship's values go first and this ship's second, and minDis is passed twice.
		CMsg msg = ndk.collisionCheck((other.lonE7*1.0/10000000),(other.latE7*1.0/10000000),(other.speed * 0.514),other.course,
				(lonE7*1.0/10000000),(latE7*1.0/10000000),(speed * 0.514),course,minDis,false,minDis);

		// With no message from the native check, the result keeps level 0, time 0 and DCPA 0.
		if (msg == null) return result;

		FileLogger.error("CMsg", "距离：" + msg.getDcpa()+" 时间："+msg.getTcpa());
		// When the check says not to display, time is forced to 10 and level and priority to 0,
		// while DCPA stays at 0.
		if (!msg.isDisplay()){
			result.setTime(10);
			result.setLevel(0);
			result.setPriority(0);
		} else if (msg.getDcpa() < 50.0) {
			result.setTime((int)msg.getTcpa());
			result.setLevel(4);
			result.setDcpa(msg.getDcpa());
			result.setPriority(msg.getPriority());
			FileLogger.error("detectionShip1",(other.lonE7) + "  " + (other.latE7));

		} else if (msg.getDcpa() < 370.40000000000003) {
			result.setTime((int)msg.getTcpa());
			result.setLevel(2);
			result.setDcpa(msg.getDcpa());
			result.setPriority(msg.getPriority());
			FileLogger.error("detectionShip1",(other.lonE7) + "  " + (other.latE7));
		} else if (msg.getDcpa() < minDis) {
			result.setTime((int)msg.getTcpa());
			result.setLevel(1);
			result.setDcpa(msg.getDcpa());
			result.setPriority(msg.getPriority());
			FileLogger.error("detectionShip1",(other.lonE7) + "  " + (other.latE7));
		} else {
			//未超出风险预警
			result.setTime((int)msg.getTcpa());
			result.setLevel(0);
			result.setDcpa(msg.getDcpa());
			result.setPriority(msg.getPriority());
		}
		return result;
	}






	/**
	 * Non-static inner class, so each instance needs an enclosing ShipTrack. Ordering uses time
	 * alone through the raw Comparable, and casting a non-CollisionResult throws
	 * ClassCastException.
	 */
	public class CollisionResult implements Comparable {

		private long createTime;
		private int lon;//当前经度
		private int lat;//当前纬度
		private int time = 0;//碰撞时间
		private double dcpa = 0;//碰撞距离
		private int level = 0;//预警等级
		private double priority;//优先级
		/**
		 * Base is level*1e7 - dcpa - time*1e7: level 2, time 5 and DCPA 200 give -30000200. The
		 * int products wrap once time exceeds 214, and base is read only by toString.
		 */
		private double base = 0;//计算值

		@Override
		public int compareTo(Object o) {
			return compareTime((CollisionResult) o);
		}

		private String mmsi;

		public CollisionResult(int lon, int lat, double dcpa) {
			this.lon = lon;
			this.lat = lat;
			this.dcpa = dcpa;
			// The creation moment in milliseconds, exposed by getTimestamp and never changed
			// afterwards.
			this.createTime = System.currentTimeMillis();
		}

		public long getTimestamp(){
			return this.createTime;
		}

		public int getTime() {
			return time;
		}

		public void setTime(int time) {
			this.time = time;
			// Each setter recomputes base from the current fields, so base reflects all three
			// values only after the last of setTime, setLevel and setDcpa.
			this.base = this.level * 10000000  - (this.dcpa) - 10000000*time;
		}

		public int getLevel() {
			return level;
		}

		public void setLevel(int level) {
			this.level = level;
			this.base = level * 10000000 - (this.dcpa) - this.time*10000000;
		}

		public double getPriority() {
			return priority;
		}

		public void setPriority(double priority) {
			this.priority = priority;
		}

		public int getLon() {
			return lon;
		}

		public int getLat() {
			return lat;
		}

		public double getDcpa() {
			return dcpa;
		}

		public String getMmsi() {
			return mmsi;
		}

		public void setMmsi(String mmsi) {
			this.mmsi = mmsi;
		}

		public void setDcpa(double dcpa) {
			this.dcpa = dcpa;
			this.base = this.level * 10000000 - dcpa  - this.time * 10000000;
		}

		/**
		 * Ascending by time only; level and DCPA never break ties.
		 */
		public int compareTime(CollisionResult other) {
			if (this.time > other.time) return 1;
			else if (this.time < other.time) return -1;
			else {
				return 0;
			}
		}

		@Override
		public String toString() {
			String[] typestr = new String[]{"无碰撞风险", "有碰撞风险", "碰撞风险较大", "后方50米内的船","碰撞风险极大"};
			StringBuilder sb = new StringBuilder();
			sb.append("{");
			sb.append("lat:").append(lat).append(",");
			sb.append("lon:").append(lon).append(",");
			// Level indexes the label array directly, so any level outside 0..4 throws
			// ArrayIndexOutOfBoundsException.
			sb.append("type:").append(typestr[level]).append(",");
			sb.append("time:").append(time).append(",");
			sb.append("base:").append(base).append("}");
			return sb.toString();
		}
	};



}
