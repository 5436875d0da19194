/*
 * Turns map search results and collision results into VoiceItem objects for speech output, and
 * decides whether a stored collision warning should still be spoken. The three search-result
 * builders copy the same SearchInfo fields. They differ only in how the comma-separated paths
 * string becomes one coordinate, a line point list or an area point list. createWarningItem words
 * a warning from a ShipTrack.CollisionResult and stamps its attribute with a creation time and
 * seconds to arrival. shouldWarn later reads those back, re-checks the target against live
 * own-ship and other-vessel data from MapEngine's primary library, and rewrites the item's text
 * before returning true.
 */
package com.android.jietian.seaeasily.voicemodule;

import android.text.TextUtils;

import cn.cyvarix.voice.handler.MsgHandler;

import com.android.jietian.seaeasily.bean.Point;
import com.android.jietian.seaeasily.config.MapEngine;
import com.android.jietian.seaeasily.util.FileLogger;
import com.android.jietian.seaeasily.voicemodule.voiceBean.CollisionAttribute;
import com.android.jietian.seaeasily.voicemodule.voiceBean.VoiceItem;
import com.android.jietian.seaeasily.voicemodule.collision.ShipTrack;
import com.example.peter.enav.SearchInfo;

import java.util.ArrayList;
import java.util.List;

import mellerio.skia.M_POINT;
import mellerio.skia.OtherVesselCurrentInfo;
import mellerio.skia.OwnShipCurrentInfo;

public class VoiceMessageBuilder {

    // 点对象
    public static VoiceItem createPointItem(SearchInfo searchInfo){

        // Every search-result item gets type 5. The collision attribute is built and set only when
        // paths is non-empty; otherwise no attribute is set on the item here.
        VoiceItem item = new VoiceItem();
        item.setId(searchInfo.getId());
        item.setPriority(searchInfo.getPriority());
        item.setText(searchInfo.getMsg());
        item.setType(5);
        item.setmTmplate(searchInfo.getMtmplate());
        item.setFormat(searchInfo.getFormats());
        item.setSpaceindex(searchInfo.getSpaceindex());
        String paths=searchInfo.getPaths();
        if (!TextUtils.isEmpty(paths)){
            CollisionAttribute cAttribute=new CollisionAttribute();
            // paths is read as longitude then latitude from its first two comma-separated fields,
            // and any further fields are ignored. Fewer than two fields, or a non-numeric one,
            // throws out of this method.
            String[]point=paths.split(",");
            double lon=Double.parseDouble(point[0]);
            double lat=Double.parseDouble(point[1]);
            cAttribute.setName( searchInfo.getName());
            cAttribute.setLon(lon);
            cAttribute.setLat(lat);
            // showType is a bit mask: 1 drives isDisplay, 2 isHighlight, 4 isPlay and 8 showName.
            // For example, showType 5 gives isDisplay 1, isHighlight 0, isPlay 1 and showName
            // false.
            cAttribute.setIsHighlight((searchInfo.getShowType()&2)==2?1:0);
            cAttribute.setName(searchInfo.getName());
            cAttribute.setShowName((searchInfo.getShowType()&8)==8);
            cAttribute.setLayerpos(searchInfo.getCode());
            cAttribute.setMaxScale((int)searchInfo.getMaxscale());
            cAttribute.setMinScale((int)searchInfo.getMinscale());
            cAttribute.setType(searchInfo.getType());
            cAttribute.setIsDisplay((searchInfo.getShowType()&1) ==1?1:0);
            cAttribute.setIcon(searchInfo.getIcon());
            cAttribute.setColor(searchInfo.getColor());
            cAttribute.setLineType(searchInfo.getLinetype());
            cAttribute.setState(searchInfo.getStatus());
            cAttribute.setIsPlay((searchInfo.getShowType()&4)==4?1:0);
            item.setCollisionAttribute(cAttribute);
        }
        return item;

    }
    // 线对象
    public static VoiceItem createLineItem(SearchInfo searchInfo){
        VoiceItem item=new VoiceItem();
        item.setId(searchInfo.getId());
        item.setPriority(searchInfo.getPriority());
        item.setText(searchInfo.getMsg());
        item.setType(5);
        item.setmTmplate(searchInfo.getMtmplate());
        item.setFormat(searchInfo.getFormats());
        item.setSpaceindex(searchInfo.getSpaceindex());
        String paths=searchInfo.getPaths();
        if (!TextUtils.isEmpty(paths)){
            CollisionAttribute cAttribute=new CollisionAttribute();
            // Fields are consumed in pairs, the first into x and the second into y, so
            // "120.1,30.2,120.3,30.4" yields two points. An odd field count makes latlons[i+1] run
            // past the end and throw.
            String[]latlons=paths.split(",");
            // With a single field none of the attribute values are filled, yet the empty attribute
            // is still attached to the item below.
            if (latlons!=null&&latlons.length>1){
                List<Point> Points=new ArrayList<>();
                int i = 0;
                while (i<latlons.length){
                    Point point=new Point();
                    point.x=Double.parseDouble(latlons[i]);
                    point.y=Double.parseDouble(latlons[i+1]);
                    Points.add(point);
                    i=i+2;
                }
                cAttribute.setIsHighlight((searchInfo.getShowType()&2)==2?1:0);
                cAttribute.setName(searchInfo.getName());
                cAttribute.setShowName((searchInfo.getShowType()&8)==8);
                cAttribute.setLayerpos(searchInfo.getCode());
                cAttribute.setType(searchInfo.getType());
                cAttribute.setMaxScale((int)searchInfo.getMaxscale());
                cAttribute.setMinScale((int)searchInfo.getMinscale());
                cAttribute.setIsDisplay((searchInfo.getShowType()&1)==1?1:0);
                cAttribute.setIcon(searchInfo.getIcon());
                // The point list goes into the attribute's line slot; createAreaItem fills the
                // area slot instead.
                cAttribute.setLinePoint(Points);
                cAttribute.setColor(searchInfo.getColor());
                cAttribute.setLineType(searchInfo.getLinetype());
                cAttribute.setState(searchInfo.getStatus());
                cAttribute.setIsPlay((searchInfo.getShowType()&4)==4?1:0);
            }
            item.setCollisionAttribute(cAttribute);
        }
        return item;

    }
    // 面对象
    public static VoiceItem createAreaItem(SearchInfo searchInfo){
        // Builds the same item as createLineItem, except that spaceindex is not copied and the
        // parsed points go into the area slot.
        VoiceItem item=new VoiceItem();
        item.setId(searchInfo.getId());
        item.setPriority(searchInfo.getPriority());
        item.setText(searchInfo.getMsg());
        item.setType(5);
        item.setmTmplate(searchInfo.getMtmplate());
        item.setFormat(searchInfo.getFormats());
        String paths=searchInfo.getPaths();
        if (!TextUtils.isEmpty(paths)){
            CollisionAttribute cAttribute=new CollisionAttribute();
            String[]latlons=paths.split(",");
            if (latlons!=null&&latlons.length>1){
                List<Point> Points=new ArrayList<>();
                int i = 0;
                while (i<latlons.length){
                    Point point=new Point();
                    point.x=Double.parseDouble(latlons[i]);
                    point.y=Double.parseDouble(latlons[i+1]);
                    Points.add(point);
                    i=i+2;
                }
                cAttribute.setIsHighlight((searchInfo.getShowType()&2)==2?1:0);
                cAttribute.setName(searchInfo.getName());
                cAttribute.setShowName((searchInfo.getShowType()&8)==8);
                cAttribute.setLayerpos(searchInfo.getCode());
                cAttribute.setType(searchInfo.getType());
                cAttribute.setMaxScale((int)searchInfo.getMaxscale());
                cAttribute.setMinScale((int)searchInfo.getMinscale());
                cAttribute.setIsDisplay((searchInfo.getShowType()&1)==1?1:0);
                cAttribute.setIcon(searchInfo.getIcon());
                cAttribute.setAreaPoint(Points);
                cAttribute.setColor(searchInfo.getColor());
                cAttribute.setLineType(searchInfo.getLinetype());
                cAttribute.setState(searchInfo.getStatus());
                cAttribute.setIsPlay((searchInfo.getShowType()&4)==4?1:0);
            }
            item.setCollisionAttribute(cAttribute);
        }
        return item;
    }
    // 碰撞信息
    public static VoiceItem createWarningItem(ShipTrack.CollisionResult collisionResult){
        // Own-ship heading and position are read from the live map engine at call time, so the
        // side and angle describe where the collision point lies against the current heading.
        OwnShipCurrentInfo ownShipCurrentInfo=MapEngine.getInstance().getPrimaryLib().
                getOwnShipCurrentInfo();
        M_POINT currentPoint=ownShipCurrentInfo.currentPoint;
        float ownShipAngle=ownShipCurrentInfo.fHeading;
        // The bearing is taken from own ship to the collision result's coordinates, not to the
        // other ship's present position.
        double nextAngle=MapEngine.getInstance().getPrimaryLib()
                .GetBearingBetwTwoPoint(currentPoint.x,currentPoint.y,
                        collisionResult.getLon(),collisionResult.getLat());
        String text="";
        String xiaoshu="";
        String jd="";
        String julijd="";
        String eteString="";
        String firstStr="";
        String secondStr="";
        String weizhi="左舷";
        double cpa=collisionResult.getDcpa();
        int tcpa=collisionResult.getTime();

        // Folds the bearing into an angle of 0 to 180 off the bow plus a side. Heading 350 with
        // bearing 10 gives starboard 20, and heading 10 with bearing 350 gives port 20.
        if (nextAngle>ownShipAngle){
            if (nextAngle-ownShipAngle>180){
                weizhi="左舷";
                nextAngle=360-(nextAngle-ownShipAngle);
            }else {
                weizhi="右舷";
                nextAngle=nextAngle-ownShipAngle;
            }
        }else {
            if (ownShipAngle-nextAngle>180){
                weizhi="右舷";
                nextAngle=360-(ownShipAngle-nextAngle);
            }else {
                weizhi="左舷";
                nextAngle=ownShipAngle-nextAngle;
            }
        }
        // Level 3 is worded as a target overtaking from astern, with the same phrase spoken twice.
        // An angle that truncates to 0 is read as dead astern; otherwise the side chosen above
        // picks the port or starboard quarter.
        if (collisionResult.getLevel()==3){
            if (((int) nextAngle)<=0){
                text="正后方有船舶追越;"+"正后方有船舶追越";
            }
            else {
                if (weizhi.equals("左舷")){
                    text="左后方有船舶追越;"+"左后方有船舶追越";
                }
                if (weizhi.equals("右舷")){
                    text="右后方有船舶追越;"+"右后方有船舶追越";
                }
            }

        }else {
            // 秒数转成分秒
            if (collisionResult.getTime()<60){
                eteString=collisionResult.getTime()+"秒";
            }else {
                int me=collisionResult.getTime()/60;
                if (collisionResult.getTime()%60==0){
                    eteString=me+"分钟";
                }else {
                    eteString=me+"分"+collisionResult.getTime()%60+"秒";
                }
            }

            // 角度
            xiaoshu= MsgHandler.getDecimalDouble(collisionResult.getDcpa(),1)+"";
            // An angle that truncates to 0 replaces the side and degrees with dead ahead.
            jd=weizhi+(int)nextAngle+"度";
            if ((int)nextAngle<=0){
                jd="正前方";
            }
            // 距离
            julijd="距离"+xiaoshu+"海里";
            // The spoken unit is nautical miles. A value of 0.05 or less, as returned by
            // getDecimalDouble with one place, is spoken as within 100 metres instead.
            if (MsgHandler.getDecimalDouble(collisionResult.getDcpa(),1)<=0.05){
                julijd="距离100米内";
            }
            // 本船相遇前方
            firstStr=jd+julijd;
            // 风险预警
            secondStr="船舶预计"+eteString+"后有碰撞风险，请注意避让";
            // 碰撞预警
            if (collisionResult.getLevel()==2){
                // 风险预警
                secondStr="船舶预计"+eteString+"后有碰撞可能，请注意避让";
            }
            // This check comes after the level-2 wording, so five seconds or less always ends with
            // the imminent-meeting phrase whatever the level.
            if (collisionResult.getTime()<=5){
                // 碰撞预警
                secondStr="船舶即将相遇，请注意避让";
            }
            text=firstStr+secondStr;

        }
        // 警告信息
        VoiceItem item=new VoiceItem();
        // Warnings are type 4. tcpa and dcpa are stored from the result exactly as given,
        // independent of the spoken wording.
        item.setType(4);
        item.setText(text);
        item.setTcpa(tcpa);
        item.setDcpa(cpa);
        item.setPriority(collisionResult.getPriority());
        item.setMsgWarnLevel(collisionResult.getLevel());
        CollisionAttribute cAttribute=new CollisionAttribute();
        cAttribute.setShipMmsi(collisionResult.getMmsi());
        cAttribute.setLat(collisionResult.getLat());
        cAttribute.setLon(collisionResult.getLon());
        // createTime and arriveTime are what shouldWarn later uses to work out the seconds still
        // left before arrival, so both come from the same result.
        cAttribute.setCreateTime(collisionResult.getTimestamp());
        cAttribute.setArriveTime(collisionResult.getTime());
        cAttribute.setMsgWarnLevel(collisionResult.getLevel());
        item.setCollisionAttribute(cAttribute);
        return item;

    }
    // 是否播报，并更新提示文本
    public static boolean shouldWarn(VoiceItem item){
        int behindBoat=0;
        // Items without an attribute, such as search results with empty paths, and level-3
        // overtaking warnings are never spoken through this path.
        if (item.getCollisionAttribute()==null||item.getCollisionAttribute().getMsgWarnLevel()==3){
            return false;
        }
        // MIN_VALUE marks a live position not yet found. It stays so if the lookup throws or the
        // vessel has no current point, and speed then stays 0.
        int x=Integer.MIN_VALUE;
        int y=Integer.MIN_VALUE;
        float speed=0;
        try {
            FileLogger.error("otherShipBaicInfo",""+item.getCollisionAttribute().getShipMmsi());
            // The stored MMSI string must parse as an int. A parse error is caught below and only
            // logged, which leads to the stored-position fallback.
            int index= MapEngine.getInstance().getPrimaryLib()
                    .GetOtherVesselPosOfMMSI(Integer.parseInt(item.getCollisionAttribute().getShipMmsi()));
            // A vessel the library no longer knows, index -1, is not warned about.
            if (index==-1){
                return false;
            }
            FileLogger.error("otherShipBaicInfo",""+MapEngine.getInstance().getPrimaryLib().
                    getOtherVesselBasicInfo(index).itrMmsi);
            OtherVesselCurrentInfo oinfo= MapEngine.getInstance().getPrimaryLib().getOtherVesselCurrentInfo(index);
            if (oinfo!=null&&oinfo.currentPoint!=null){
                x=oinfo.currentPoint.x;
                y=oinfo.currentPoint.y;
                speed=oinfo.fSpeedOverGround;
            }
        }catch (Exception e){
            FileLogger.debug("sMap","船MMSI错误:"+e.getMessage());
        }
        OwnShipCurrentInfo ownShipCurrentInfo=MapEngine.getInstance().getPrimaryLib().
                getOwnShipCurrentInfo();
        if (ownShipCurrentInfo==null){
            return false;
        }
        M_POINT currentPoint=ownShipCurrentInfo.currentPoint;
        float ownShipAngle=ownShipCurrentInfo.fHeading;

        // Without a live position the stored collision coordinates are used, truncated to int to
        // match the integer coordinates read from M_POINT.
        if (x==Integer.MIN_VALUE||y==Integer.MIN_VALUE){
            x=(int) item.getCollisionAttribute().getLon();
            y=(int) item.getCollisionAttribute().getLat();
        }
        double angele= MapEngine.getInstance().getPrimaryLib()
                .GetBearingBetwTwoPoint(currentPoint.x,currentPoint.y,x,y);
        FileLogger.error("detectionShip3","ownShipAngle"+ownShipAngle+" angele"+angele+"\n"
                +currentPoint.x+" "+currentPoint.y+" "+x+" "+y);
        // The warning is dropped only when both speeds over ground are 1 or less. Either ship
        // moving faster is enough to go on.
        if (speed<=1&&ownShipCurrentInfo.fSpeedOverGround<=1){
            return false;
        }else {
            int cpaSecond=0;
            // 目标相对本船艏向的角度
            double relativeAngle=0;
            ownShipAngle=ownShipAngle%360;
            String text="";
            // The limits are heading minus 90 and heading plus 90, wrapped into 0 to 360. Java's %
            // keeps the sign, so (-90)%360 is -90, and the < 0 check adds 360. Heading 30 gives
            // 300 and 120; heading 300 gives 210 and 30.
            float zhengHouFangleft=(-90)%360+ownShipAngle;
            float zhengHouFangright=(90)%360+ownShipAngle;
            if (zhengHouFangleft<0){
                zhengHouFangleft=360+zhengHouFangleft;
            }
            zhengHouFangleft=zhengHouFangleft%360;
            if (zhengHouFangright<0){
                zhengHouFangright=360+zhengHouFangright;
            }
            zhengHouFangright=zhengHouFangright%360;
            FileLogger.debug("sDetection","本船前方角度范围:("+zhengHouFangleft+","+zhengHouFangright+")");
            String s="";
            if (ownShipAngle>=0&&ownShipAngle<90){
                // Here the port-forward sector wraps past 0: bearings above the left limit, or
                // from 0 up to the heading. With heading 30, bearing 350 is port 40, 60 is
                // starboard 30, 150 is starboard quarter 30, and 250 is port quarter 40.
                if (angele>zhengHouFangleft||(angele>=0&&angele<=ownShipAngle)){
                    s="左舷";
                    if (angele>zhengHouFangleft){
                        relativeAngle=360-angele+ownShipAngle;
                    }else {
                        relativeAngle=ownShipAngle-angele;
                    }

                }else if (angele>ownShipAngle&&angele<zhengHouFangright){
                    s="右舷";
                    relativeAngle=angele-ownShipAngle;
                }else if (angele>=zhengHouFangright&&angele<=90+zhengHouFangright){
                    s="右后方";behindBoat=1;
                    relativeAngle=angele-zhengHouFangright;
                    // Dead astern means a bearing within 1 degree of the right limit plus 90,
                    // which is heading plus 180.
                    if (Math.abs(angele-zhengHouFangright-90)<1){
                        s="正后方";
                    }
                }else {
                    s="左后方";behindBoat=1;
                    relativeAngle=angele-ownShipAngle-180;
                    if (Math.abs(angele-zhengHouFangright-90)<1){
                        s="正后方";
                    }
                }
            }else if (ownShipAngle>=90&&ownShipAngle<270){
                // For headings from 90 to below 270, neither forward limit wraps, so port and
                // starboard forward are plain ranges. With heading 180, bearing 120 is port 60 and
                // bearing 200 is starboard 20.
                if (angele>zhengHouFangleft&&angele<=ownShipAngle){
                    s="左舷";
                    relativeAngle=ownShipAngle-angele;
                }else if (angele>ownShipAngle&&angele<zhengHouFangright){
                    s="右舷";
                    relativeAngle=angele-ownShipAngle;
                }else if (180+ownShipAngle<360&&angele>=zhengHouFangright&&angele<=180+ownShipAngle){
                    s="右后方";behindBoat=1;
                    relativeAngle=angele-ownShipAngle;
                    if (Math.abs(angele-zhengHouFangright-90)<1){
                        s="正后方";
                    }
                }else if (180+ownShipAngle>=360&&(angele>=zhengHouFangright||angele<=(180+ownShipAngle)%360)){
                    relativeAngle=(360-angele)+(180+ownShipAngle)%360;
                    s="右后方";behindBoat=1;
                    if (Math.abs(angele-(zhengHouFangright+90)%360)<1){
                        s="正后方";
                    }
                }else {
                    s="左后方";behindBoat=1;
                    relativeAngle=zhengHouFangleft-angele;
                    if (Math.abs(ownShipAngle-90-angele)<1){
                        s="正后方";
                    }
                }
            }else if (angele>zhengHouFangleft&&angele<=ownShipAngle){
                // Headings of 270 or more, and any negative heading, land in this last chain,
                // where the starboard-forward sector wraps past 0. With heading 300, bearing 250
                // is port 50 and bearing 10 is starboard 70.
                s="左舷";
                relativeAngle=ownShipAngle-angele;
            }else if (angele>ownShipAngle||(angele>=0&&angele<zhengHouFangright)){
                s="右舷";
                if (angele>ownShipAngle){
                    relativeAngle=angele-ownShipAngle;
                }else {
                    relativeAngle=360-ownShipAngle+angele;
                }
            }else if (angele>=zhengHouFangright&&angele<=90+zhengHouFangright){
                s="右后方"; behindBoat=1;
                relativeAngle=angele-zhengHouFangright;
                if (Math.abs((ownShipAngle+180)%360-angele)<1){
                    s="正后方";
                }
            }else {
                s="左后方"; behindBoat=1;
                relativeAngle=zhengHouFangleft-angele;
                if (Math.abs(ownShipAngle-180-angele)<1){
                    s="正后方";
                }
            }
            // Seconds still left are arriveTime minus the whole seconds elapsed since createTime,
            // read as epoch milliseconds. For example, arriveTime 300 stored 42.7 seconds ago
            // gives 300 - 42 = 258, spoken as 4分18秒.
            int e= (int) (System.currentTimeMillis()-item.getCollisionAttribute().getCreateTime())/1000;
             cpaSecond=item.getCollisionAttribute().getArriveTime()-e;
            String weizhi=s;
            // Aft targets are reported as overtaking. They are dropped if the item is level 2, or
            // if the target is slower than own ship, or if it lies 90 or more off the stern.
            if (behindBoat==1){
                // The overtaking phrase is set first, but it only reaches the item if the checks
                // below let it through.
                text=s+"有船舶追越;"+s+"有船舶追越";
                FileLogger.error("detectionShip2",currentPoint.x+"  "+currentPoint.y);
                // The angle off the stern is 180 less the heading/bearing difference, either way
                // round: a heading of 350 with a bearing of 170 is 0 off the stern.
                if (item.getMsgWarnLevel()==2||speed<ownShipCurrentInfo.fSpeedOverGround||Math.abs(180-Math.abs(ownShipAngle-angele))>=90){
                    return false;
                }
            }else
            {
                String eteString="";
                double cpa=0;

                // 秒数转成分秒
                if (cpaSecond<60){
                    eteString=cpaSecond+"秒";
                }else {
                    int me=cpaSecond/60;
                    if (cpaSecond%60==0){
                        eteString=me+"分钟";
                    }else {
                        eteString=me+"分"+cpaSecond%60+"秒";
                    }
                }
                // 两船当前距离
                double cp=MapEngine.getInstance().getPrimaryLib().
                        GetDistBetwTwoPoint(currentPoint.x,currentPoint.y,x,y);
                // Unlike createWarningItem, the spoken distance is the present range between the
                // two ships rather than the dcpa. The spoken angle is the heading-relative one
                // computed above.
                cpa= MsgHandler.getDecimalDouble(cp,1);

                // 角度
                String   xiaoshu=cpa+"";
                String  jd=weizhi+(int)relativeAngle+"度";
                if ((int)relativeAngle<=0){
                    jd="正前方";
                }
                // 距离
                String   julijd="距离"+xiaoshu+"海里";
                if (MsgHandler.getDecimalDouble(cp,1)<=0.05){
                    julijd="距离100米内";
                }
                // 本船相遇前方
                String  firstStr=jd+julijd;
                // 风险预警
                String   secondStr="船舶预计"+eteString+"后有碰撞风险，请注意避让";
                // 碰撞预警
                if (item.getCollisionAttribute().getMsgWarnLevel()==2){
                    // 风险预警
                    secondStr="船舶预计"+eteString+"后有碰撞可能，请注意避让";
                }
                // A negative remaining time, from an item older than its arrival time, is also at
                // most 5 and so gets the imminent-meeting phrase.
                if (cpaSecond<=5){
                    // 碰撞预警
                    secondStr="船舶即将相遇，请注意避让";
                }
                text=firstStr+secondStr;
            }
            // Both surviving branches overwrite the item's text before returning true, so the
            // caller speaks wording based on live positions instead of the text built in
            // createWarningItem.
            item.setText(text);
            return true;
        }
    }
}
