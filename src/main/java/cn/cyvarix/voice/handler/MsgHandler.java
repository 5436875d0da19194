/*
 * Scores how urgent a warning about a target is and builds its message. getMasgInfo parses the
 * distance text, converts it to nautical miles, weights five parts with getIndexNum and fills the
 * template with replaceArgs. getDistanceAndAngle works from coordinates instead: for each point it
 * gets the range from getDistance and the bearing from getAngle. It measures the bearing against
 * the heading and keeps the point with the highest getIndex score.
 */
package cn.cyvarix.voice.handler;

import cn.cyvarix.voice.domain.PointData;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 提醒信息相关业务实体
 *
 */
public class MsgHandler {

	/**
	 * 替换模版参数
	 */
	private static String replaceArgs(String tmp, Map<String, String> args) {
        // Placeholders look like #{key}, and the lazy (.+?) reads #{a}#{b} as two keys. A key
        // missing from args becomes empty: "#{name} near" with no name gives " near".
        StringBuffer sbuf = new StringBuffer();
        String regex = "\\#\\{(.+?)\\}";
        try {
	        final Pattern pattern = Pattern.compile(regex);
	        final Matcher m = pattern.matcher(tmp);
	        while(m.find()) {
                String key = m.group(1);
	        	String value = args.get(key+"");
	            // Each $ in the value is escaped because appendReplacement would read it as a
	            // group reference.
	            m.appendReplacement(sbuf, value == null ? "" : value.replaceAll("\\$", "\\\\\\$"));
	        }
	        m.appendTail(sbuf);
        }catch(Exception e) {
        	e.printStackTrace();
        }
        return sbuf.toString();
    }
	
	/**
	 * 组装获取预警消息内容、指数等
	 */
	public static JSONObject getMasgInfo(Map<String, String> warnTargetData, Double lat, Double maxIndexDistance, Double maxAngle,
			Integer level, Integer type, String contentTmp, Map<String, Double> indexRateMap, Integer dataSource) {
		String distance = warnTargetData.get("distance"); // 米或海里
		String degree = warnTargetData.get("degree"); // 角度
		degree = degree.replace("度", "");
		String targetId = lat + "_" + warnTargetData.get("id");
		Double Skm = 0D; //海里
		try {
			// "926米" is taken as meters and becomes 0.5 nautical miles, while "3海里" gives 3. Text
			// with neither unit, or text that fails to parse, leaves Skm at 0.
			if(distance.indexOf("米") >= 0) {
				String meters = distance.replace("米", "");
				double val1 = Double.valueOf(meters);
				Skm= val1/1852; // 米/1852=海里
			}
			if(distance.indexOf("海里") >= 0) {
				distance = distance.replace("海里", "");
				Skm= Double.valueOf(distance);
			}
		}catch(Exception e) {
			Skm = 0D;
		}
		// The degree text is parsed outside the try, so a non-numeric value throws
		// NumberFormatException to the caller. maxIndexDistance comes in as meters and is
		// converted here.
		Double indexNum = getIndexNum(dataSource, Skm, Double.valueOf(degree), getSeaKm(maxIndexDistance), maxAngle, level, type, indexRateMap); // 计算指数
		
		String content = replaceArgs(contentTmp, warnTargetData); // 替换模板参数
		JSONObject object = new JSONObject();
		object.put("id", targetId);
		object.put("indexNum", indexNum);
		object.put("content", content);
		
		return object;
	}

	
	/**
	 * 计算警报指数
	 */
	public static Double getIndexNum(Integer dataSource, Double Skm, Double targetAngle, Double maxIndexDistance, Double maxAngle,
			Integer level, Integer type, Map<String, Double> indexRateMap) {
		// 数据源指数
		double indexDataSource = (double)dataSource;
		// 距离指数
		double indexDistance = (maxIndexDistance - Skm) / maxIndexDistance;
		// 角度指数
		double indexAngle = (maxAngle - Math.abs(targetAngle)) / maxAngle;
		// 扇区等级指数
		double indexLevel = (double)level;
		// 关注类型指数
		double indexType = (double)type;
		
		// 指数运算 由5部分组成: 扇区等级、关注对象、距离、角度、数据源
		double index = 0D;
		// Each part is multiplied by its rate, so all five keys must be present, because a missing
		// one unboxes null and throws. The distance part is 1 at zero range, 0 at the limit and
		// negative beyond it: with limit 10 and Skm 4 it is 0.6.
		index += indexRateMap.get("data_source") * indexDataSource;
		index += indexRateMap.get("distance") * indexDistance;
		index += indexRateMap.get("angle") * indexAngle;
		index += indexRateMap.get("fan_level") * indexLevel;
		index += indexRateMap.get("focus_type") * indexType;
		return index;
	}	
	
	/**
	 * 计算关注对象方向的扇区分布(即上下，左右)
	 * 
	 * @param lat 自身目标坐标纬度
	 * @param lon 自身目标坐标经度
	 * @param points 关注对象坐标点（纬度，经度....）
	 * @param maxIndexDistance 扇区半径
	 * @param maxAngle 扇区左右角度
	 * @param heading 自身目标航行方向(北向)
	 */
	public JSONObject getDistanceAndAngle(Double lat, Double lon, String points, Double maxIndexDistance, Double maxAngle,Double heading) {
		JSONObject jsonData =new JSONObject();
		Double distance = null ;
		Double distanceMi = null ;
		Double angle = null;
		double index = 0D;
		int isRightOrLeft = 1;
		
		// 自身目标点
		PointData pointData1 = new PointData(lat, lon);
		// 关注对象坐标点集合
		String[] arrayPoints = points.split("\\|");
		// Points are written as lat,lon pairs joined by |, for example 30.1,121.5|30.2,121.6.
		if(arrayPoints!=null){
			PointData pointData2;
			double lat_= 0D;
			double lon_= 0D;
			int isRightOrLeft_ = 1;
			for (String point : arrayPoints) {
				lat_ = Double.valueOf(point.split(",")[0]);
				lon_ = Double.valueOf(point.split(",")[1]);
				pointData2 = new PointData(lat_, lon_);
				
				// 计算距离
				double distanceV =  getDistance(pointData1, pointData2);
				Double Skm = getDecimalDouble(getSeaKm(distanceV), 1);

				// 计算角度
				double angleV =  getAngle(pointData1, pointData2);
				// Heading is shifted by 360 so the difference falls between -180 and 180. Bearing
				// 350 and heading 10 give 340, so heading becomes 370 and the difference is -20,
				// which means left. The shifted heading carries over to later points.
				if(angleV - heading < -180) {
					heading -= 360;
				}
				if(angleV - heading  > 180) {
					heading += 360;
				}
				isRightOrLeft_ = getDecimalDouble((angleV - heading),1) < 0 ? -1 : 1;
				
				// 角度差绝对值
				Double angle1_= Math.abs(getDecimalDouble((angleV - heading),1));
				Double indexAngle_ = getIndex(maxIndexDistance, Skm, maxAngle, angle1_);
				// A point replaces the best only by scoring higher, and the best starts at 0. So
				// points scoring 0 or less are never chosen, and if none scores higher the result
				// stays empty.
				if (indexAngle_ > index) {
					distance = Skm;
					distanceMi = getDecimalDouble(distanceV, 1);
					isRightOrLeft = isRightOrLeft_;
					angle = angle1_;
					index = indexAngle_;
				}
			}
		}
		if(index > 0 && heading!=null && angle !=null){
			jsonData.put("distance",distance);
			jsonData.put("distanceMi", distanceMi); 
			jsonData.put("angle",angle);
			jsonData.put("isRightOrLeft",isRightOrLeft);
		}
		return jsonData;
	}
	
	/**
	 * 算出指数
	 */
	private Double getIndex(Double maxDistance, Double skm, Double angle, Double angle1) {
		// 权重
		Double weight = 0.5D;
		Double index = 0D;
		// 距离指数
		double indexDistance = (maxDistance - skm) / maxDistance;

		// 角度指数
		double indexAngle = (angle - angle1) / angle;
		
		// Distance and angle count equally: limit 10, range 5, half-angle 60 and offset 30 give
		// 0.25 + 0.25 = 0.5. getDistanceAndAngle passes maxDistance here unconverted, so it is
		// compared with nautical miles.
		index += weight * indexDistance;
		index += weight * indexAngle;
		return index;
	}	
	
	/**
	 * 计算球面距离
	 * @param pointData1 , pointData2
	 * @return distance (单位米)
	 */
	 public double getDistance(PointData pointData1 , PointData pointData2) {
		 
			Double earthRadius = 6378140D;// r (m)
			Double er2 = 6356755D;// r (m)
			
			Double lat1 =  pointData1.getLat();
			Double lon1 =  pointData1.getLon();
				
			Double lat2 =  pointData2.getLat();
			Double lon2 = pointData2.getLon();

			double averageLat = (lat1 + lat2) / 2 * Math.PI / 180;
			// m is the east–west leg, taken from the longitude difference, and n is the
			// north–south leg, taken from the latitude difference. The result is their
			// straight-line length in meters.
			double m = er2 * ((lon2 - lon1) * Math.PI) * Math.cos(Math.toRadians(averageLat)) / 180
					* Math.cos(Math.toRadians((lat1 + lat2) / 2));
			double n = (lat2 - lat1) * Math.PI * earthRadius/180;
			return Math.hypot(m, n);
		 
	 }
		   

	/* 
	 * 角度计算：都是指第二点相对于第一点的角度，顺时针方向（第二点相对于第一点的北向角度顺时针方向）
	 * */
	 private static double getAngle(PointData pointData1 , PointData pointData2) {
			//正北为0度（第二点的北向角度顺时针方向）：
			//正东为90度（第二点相对于第一点的北向角度顺时针方向）：
			//正南为180度（第二点相对于第一点的北向角度顺时针方向）：
			//正西为-90度（第二点相对于第一点的北向角度顺时针方向）：
			
		    double angle = 0.0D;
		    if (pointData2.getLon().doubleValue() == pointData1.getLon().doubleValue()) {
		        if (pointData2.getLat() - pointData1.getLat() >= 0){
		        	angle = 0;
		        }else{
		            angle = 180;
		        }
		    } else if (pointData2.getLat().doubleValue() == pointData1.getLat().doubleValue()) {
		        angle = pointData2.getLon() - pointData1.getLon() >= 0 ? 90 : -90;
		    } else {
		        double tan = Math.abs((pointData2.getLat() - pointData1.getLat())
		                / (pointData2.getLon() - pointData1.getLon()));
		        // atan of |dlat/dlon| is the angle from the east–west line, and the branches turn
		        // it into a clockwise bearing from north. Equal steps north and east give 90 - 45
		        // = 45, and equal steps south and east give 45 + 90 = 135.
		        angle = Math.atan(tan) * 180 / Math.PI;
		        // 象限判断
		        if (pointData2.getLon() > pointData1.getLon() && pointData2.getLat() > pointData1.getLat()) {
		            angle = 90 - angle;
		        } else if (pointData2.getLon() > pointData1.getLon() && pointData2.getLat() < pointData1.getLat()) {
		            angle = angle + 90;
		        } else if (pointData2.getLon() < pointData1.getLon() && pointData2.getLat() > pointData1.getLat()) {
		            angle = angle + 270;
		        } else {
		            angle = 270 - angle;
		        }
		    }
			
			return angle;
	}  

	/** 
	    * 将距离转换为单位为海里的数     
	    * @param skm 米
	    */ 
	   private static Double getSeaKm(Double skm) {
			// One nautical mile is 1852 meters, so 3704 gives 2.0.
			Double x2 = skm/1852 ;  
			return x2;
	   }

	/**
	  * 保留小数位(四舍五入)
	  */
	 public static Double getDecimalDouble(Double d,int s) { 
	   BigDecimal bd = new BigDecimal(d);
	   // Mode 4 is ROUND_HALF_UP, so 2.25 with s = 1 gives 2.3. new BigDecimal(double) keeps the
	   // exact binary value, so a half that is not exact in binary may round down.
	   return bd.setScale(s, 4).doubleValue();
	 }
	 
	/**
	 * 角度转弧度
	 */
	private static double convertDegreesToRadians(double degree) {
		return degree * Math.PI / 180.0;
	}
	/**
	 * 弧度转角度
	 */
	private static double convertRadiansToDegrees(double radian) {
		return radian * 180.0 /Math.PI;
	}
	
	private static double haverSin(double theta) {// haversin(θ)=sin²(θ/2)
		Double v = Math.sin(theta / 2);
		return v * v;
	}

}
