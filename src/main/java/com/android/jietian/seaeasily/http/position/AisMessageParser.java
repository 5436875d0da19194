/*
 * Turns NMEA AIS sentence strings into AisShip records. decode parses each sentence, holds the
 * parts of a multi-part message in a shared static list until every fragment has arrived in order,
 * then passes the assembled AISMessage to toAisShip. toAisShip looks up the ship by source MMSI in
 * AisShipCache, or creates a new AisShip if none is cached. It then copies position, time,
 * identity or hull-dimension fields according to the message type and hands the ship to the cache.
 * Message types it does not map give null. Because fragments and timeFormat are static, every call
 * shares one reassembly state, and sentences must arrive as one ordered stream.
 */
package com.android.jietian.seaeasily.http.position;

import com.android.jietian.seaeasily.util.FileLogger;

import dk.tbsalling.aismessages.ais.messages.AISMessage;
import dk.tbsalling.aismessages.ais.messages.AddressedBinaryMessage;
import dk.tbsalling.aismessages.ais.messages.AddressedSafetyRelatedMessage;
import dk.tbsalling.aismessages.ais.messages.AidToNavigationReport;
import dk.tbsalling.aismessages.ais.messages.AssignedModeCommand;
import dk.tbsalling.aismessages.ais.messages.BaseStationReport;
import dk.tbsalling.aismessages.ais.messages.BinaryAcknowledge;
import dk.tbsalling.aismessages.ais.messages.BinaryBroadcastMessage;
import dk.tbsalling.aismessages.ais.messages.BinaryMessageMultipleSlot;
import dk.tbsalling.aismessages.ais.messages.BinaryMessageSingleSlot;
import dk.tbsalling.aismessages.ais.messages.ChannelManagement;
import dk.tbsalling.aismessages.ais.messages.ClassBCSStaticDataReport;
import dk.tbsalling.aismessages.ais.messages.DataLinkManagement;
import dk.tbsalling.aismessages.ais.messages.ExtendedClassBEquipmentPositionReport;
import dk.tbsalling.aismessages.ais.messages.GNSSBinaryBroadcastMessage;
import dk.tbsalling.aismessages.ais.messages.GroupAssignmentCommand;
import dk.tbsalling.aismessages.ais.messages.Interrogation;
import dk.tbsalling.aismessages.ais.messages.LongRangeBroadcastMessage;
import dk.tbsalling.aismessages.ais.messages.Metadata;
import dk.tbsalling.aismessages.ais.messages.PositionReportClassAAssignedSchedule;
import dk.tbsalling.aismessages.ais.messages.PositionReportClassAResponseToInterrogation;
import dk.tbsalling.aismessages.ais.messages.PositionReportClassAScheduled;
import dk.tbsalling.aismessages.ais.messages.SafetyRelatedAcknowledge;
import dk.tbsalling.aismessages.ais.messages.SafetyRelatedBroadcastMessage;
import dk.tbsalling.aismessages.ais.messages.ShipAndVoyageData;
import dk.tbsalling.aismessages.ais.messages.StandardClassBCSPositionReport;
import dk.tbsalling.aismessages.ais.messages.StandardSARAircraftPositionReport;
import dk.tbsalling.aismessages.ais.messages.UTCAndDateInquiry;
import dk.tbsalling.aismessages.ais.messages.UTCAndDateResponse;
import dk.tbsalling.aismessages.ais.messages.types.AISMessageType;
import dk.tbsalling.aismessages.nmea.messages.NMEAMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AisMessageParser {

    /**
     * Formats every updateTime string as year-month-day and 24-hour time to the second, using the
     * device's default time zone.
     */
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Holds the fragments accepted so far for the multi-part message being assembled. Its size
     * always equals the number of the last accepted fragment, so the next fragment must carry
     * number size + 1.
     */
    private static final ArrayList<NMEAMessage> fragments = new ArrayList<>();

    /**
     * Returns a ship only when the sentence completes a message that toAisShip maps. It returns
     * null for a buffered partial fragment, a rejected fragment, a single sentence that fails to
     * parse, or an unmapped message type.
     */
    public static AisShip decode(String msg) {

        AISMessage aisMessage;
        NMEAMessage nmeaMessage = NMEAMessage.fromString(msg);

        int fragmentNumbers = nmeaMessage.getNumberOfFragments();

        // A non-positive fragment count cannot form a message, so any partial buffer is thrown
        // away and null is returned.
        if (fragmentNumbers <= 0) {
            fragments.clear();
        } else if (fragmentNumbers == 1) {
            // A one-part sentence is parsed at once. Clearing the buffer here also abandons any
            // multi-part message that was only partly received.
            try {
                aisMessage = AISMessage.create(new Metadata(""), nmeaMessage);
                fragments.clear();
                return toAisShip(aisMessage);
            } catch (Exception e) {
                fragments.clear();
                FileLogger.debug("sAis", "消息格式不对啊！！！消息为：" + msg
                        + "," + "错误信息:" + e.getMessage());
                e.printStackTrace();
            }
        } else {

            // Fragment numbers below zero or above the announced count reset the buffer, and the
            // sentence itself is dropped rather than starting a new sequence.
            int fragmentNumber = nmeaMessage.getFragmentNumber();
            if (fragmentNumber < 0) {
                fragments.clear();
            } else if (fragmentNumber > fragmentNumbers) {
                fragments.clear();
            } else if (fragments.size() + 1 != fragmentNumber) {
                fragments.clear();
            } else {
                fragments.add(nmeaMessage);
                // 所有分片到齐后再组装
                if (nmeaMessage.getNumberOfFragments().intValue() == fragments.size()) {
                    // The buffer is already in fragment order, because out-of-order fragments were
                    // never added.
                    aisMessage = AISMessage.create(new Metadata(""), fragments.toArray(new NMEAMessage[fragments.size()]));
                    // Cleared before mapping, so the next sentence begins a new message even if
                    // mapping returns null.
                    fragments.clear();
                    return toAisShip(aisMessage);
                }
            }
        }
        return null;
    }


    /**
     * Copies fields from a parsed message onto the AisShip for its source MMSI. Null results come
     * from a failed guard, a base-station report without a year, or a message type with nothing to
     * map.
     */
    private static AisShip toAisShip(AISMessage aisMessage) {
        AisShip aisShip = null;
        // An invalid message, or one without an MMSI, returns null and leaves the cache untouched.
        if (aisMessage != null && aisMessage.isValid() && aisMessage.getSourceMmsi() != null && aisMessage.getSourceMmsi().getMMSI() != null) {
            // 根据MMSI号获取船舶对象
            aisShip = AisShipCache.getInstance().getShip(aisMessage.getSourceMmsi().getMMSI().intValue());
            if (aisShip == null) {
                aisShip = new AisShip();
                aisShip.setMmsi(aisMessage.getSourceMmsi().getMMSI().intValue());
            }
            // The three Class A report branches copy the same fields in the same way.
            if (aisMessage.getMessageType() == AISMessageType.PositionReportClassAScheduled) {

                PositionReportClassAScheduled aISMessage = (PositionReportClassAScheduled) aisMessage;

                // Null fields fall back to fixed values: speed and course 0, navigation status -1,
                // longitude -190 and latitude -100. Those coordinates lie outside ±180/±90, so
                // AisShipCache.update skips its distance filter for them.
                aisShip.setSpeed(aISMessage.getSpeedOverGround() == null ? 0 : aISMessage.getSpeedOverGround());// 地速
                aisShip.setNavigationStatus(aISMessage.getNavigationStatus().getCode() == null ? -1 : aISMessage.getNavigationStatus().getCode());
                aisShip.setLongitude(aISMessage.getLongitude() == null ? -190 : aISMessage.getLongitude());// 经度
                aisShip.setLatitude(aISMessage.getLatitude() == null ? -100 : aISMessage.getLatitude());// 纬度


                aisShip.setCourse(aISMessage.getCourseOverGround() == null ? 0 : aISMessage.getCourseOverGround());
                // In these branches trueHeading takes the course over ground as a float. The
                // reported heading, if it is within 0..359, is stored through setSpeedOverGround.
                // A heading outside that range leaves the previous value there.
                aisShip.setTrueHeading((float) aisShip.getCourse());
                if (aISMessage.getTrueHeading() != null
                        && aISMessage.getTrueHeading() >= 0
                        && aISMessage.getTrueHeading() <= 359) {
                    aisShip.setSpeedOverGround(aISMessage.getTrueHeading());
                }

                // The report carries only a second, from 1 to 59 here, so the full time is rebuilt
                // from the device clock. At 12:00:10 with second 45, the minute steps back and the
                // time becomes 11:59:45. At 12:00:50 with second 45, it becomes 12:00:45.
                if (aISMessage.getSecond() != null
                        && aISMessage.getSecond() > 0
                        && aISMessage.getSecond() <= 59) {
                    Calendar rightNow = Calendar.getInstance();
                    // On an equal second the time also goes back one minute, so a rebuilt time is
                    // never later than now within the same minute.
                    if (rightNow.get(Calendar.SECOND) <= aISMessage.getSecond()) {
                        rightNow.add(Calendar.MINUTE, -1);
                    }
                    rightNow.set(Calendar.SECOND, aISMessage.getSecond());
                    aisShip.setUpdateTime(timeFormat.format(rightNow.getTime()));
                    aisShip.setTimestamp(rightNow.getTimeInMillis());
                }
            } else if (aisMessage.getMessageType() == AISMessageType.PositionReportClassAAssignedSchedule) {

                // Same mapping as the scheduled Class A report, including the sentinel coordinates
                // and the time rebuilt from the second field.
                PositionReportClassAAssignedSchedule aISMessage = (PositionReportClassAAssignedSchedule) aisMessage;

                aisShip.setSpeed(aISMessage.getSpeedOverGround() == null ? 0 : aISMessage.getSpeedOverGround());
                aisShip.setNavigationStatus(aISMessage.getNavigationStatus().getCode() == null ? -1 : aISMessage.getNavigationStatus().getCode());
                aisShip.setLongitude(aISMessage.getLongitude() == null ? -190 : aISMessage.getLongitude());
                aisShip.setLatitude(aISMessage.getLatitude() == null ? -100 : aISMessage.getLatitude());

                aisShip.setCourse(aISMessage.getCourseOverGround() == null ? 0 : aISMessage.getCourseOverGround());
                aisShip.setTrueHeading((float) aisShip.getCourse());
                if (aISMessage.getTrueHeading() != null
                        && aISMessage.getTrueHeading() >= 0
                        && aISMessage.getTrueHeading() <= 359) {
                    aisShip.setSpeedOverGround(aISMessage.getTrueHeading());
                }
                if (aISMessage.getSecond() != null
                        && aISMessage.getSecond() > 0
                        && aISMessage.getSecond() <= 59) {
                    Calendar rightNow = Calendar.getInstance();
                    if (rightNow.get(Calendar.SECOND) <= aISMessage.getSecond()) {
                        rightNow.add(Calendar.MINUTE, -1);
                    }
                    rightNow.set(Calendar.SECOND, aISMessage.getSecond());
                    aisShip.setUpdateTime(timeFormat.format(rightNow.getTime()));
                    aisShip.setTimestamp(rightNow.getTimeInMillis());
                }
            } else if (aisMessage.getMessageType() == AISMessageType.PositionReportClassAResponseToInterrogation) {

                // Same mapping again for the interrogation-response Class A report.
                PositionReportClassAResponseToInterrogation aISMessage = (PositionReportClassAResponseToInterrogation) aisMessage;

                aisShip.setSpeed(aISMessage.getSpeedOverGround() == null ? 0 : aISMessage.getSpeedOverGround());//地速
                aisShip.setNavigationStatus(aISMessage.getNavigationStatus().getCode() == null ? -1 : aISMessage.getNavigationStatus().getCode());
                aisShip.setLongitude(aISMessage.getLongitude() == null ? -190 : aISMessage.getLongitude());// 经度
                aisShip.setLatitude(aISMessage.getLatitude() == null ? -100 : aISMessage.getLatitude());// 纬度

                aisShip.setCourse(aISMessage.getCourseOverGround() == null ? 0 : aISMessage.getCourseOverGround());
                aisShip.setTrueHeading((float) aisShip.getCourse());
                if (aISMessage.getTrueHeading() != null
                        && aISMessage.getTrueHeading() >= 0
                        && aISMessage.getTrueHeading() <= 359) {
                    aisShip.setSpeedOverGround(aISMessage.getTrueHeading());
                }
                if (aISMessage.getSecond() != null
                        && aISMessage.getSecond() > 0
                        && aISMessage.getSecond() <= 59) {
                    Calendar rightNow = Calendar.getInstance();
                    if (rightNow.get(Calendar.SECOND) <= aISMessage.getSecond()) {
                        rightNow.add(Calendar.MINUTE, -1);
                    }
                    rightNow.set(Calendar.SECOND, aISMessage.getSecond());
                    aisShip.setUpdateTime(timeFormat.format(rightNow.getTime()));
                    aisShip.setTimestamp(rightNow.getTimeInMillis());
                }
            } else if (aisMessage.getMessageType() == AISMessageType.BaseStationReport) {
                // Base-station reports carry a full date and time, which is used only to stamp
                // updateTime and timestamp.
                BaseStationReport aISMessage = (BaseStationReport) aisMessage;

                int year = aISMessage.getYear() == null ? 0 : aISMessage.getYear();
                // A missing or zero year returns null, so the station is neither stamped nor
                // cached.
                if (year == 0) {
                    return null;
                }
                // Any missing field keeps the device clock's current value, and milliseconds
                // always come from the clock. The month is reduced by one because Calendar months
                // start at zero.
                Calendar rightNow = Calendar.getInstance();
                rightNow.set(Calendar.YEAR, year);
                if (aISMessage.getMonth() != null) {
                    rightNow.set(Calendar.MONTH, aISMessage.getMonth() - 1);
                }
                if (aISMessage.getDay() != null) {
                    rightNow.set(Calendar.DAY_OF_MONTH, aISMessage.getDay());
                }
                if (aISMessage.getHour() != null) {
                    rightNow.set(Calendar.HOUR_OF_DAY, aISMessage.getHour());
                }
                if (aISMessage.getMinute() != null) {
                    rightNow.set(Calendar.MINUTE, aISMessage.getMinute());
                }
                if (aISMessage.getSecond() != null) {
                    rightNow.set(Calendar.SECOND, aISMessage.getSecond());
                }

                // Moves the assembled time forward eight hours. Calendar.add carries into the
                // date, so hour 20 becomes 04 on the next day.
                rightNow.add(Calendar.HOUR_OF_DAY, 8);
                aisShip.setUpdateTime(timeFormat.format(rightNow.getTime()));
                aisShip.setTimestamp(rightNow.getTimeInMillis());

            } else if (aisMessage.getMessageType() == AISMessageType.ShipAndVoyageRelatedData) {
                // Static voyage data fills identity, type, draught, dimensions and destination,
                // not position.
                ShipAndVoyageData aISMessage = (ShipAndVoyageData) aisMessage;

                // A positive IMO number is stored as decimal text through setCallSign. A null or
                // zero IMO leaves the previous value.
                int imo = aISMessage.getImo().getIMO() == null ? 0 : aISMessage.getImo().getIMO().intValue();
                if (imo > 0) {
                    aisShip.setCallSign(imo + "");
                }
                String callSign = aISMessage.getCallsign();
                // The call sign goes to setCargoType unless it exactly equals that run of seven @.
                // Any other text, including different runs of @, is kept.
                if (callSign != null && !"@@@@@@@".equals(callSign)) {
                    aisShip.setCargoType(callSign);
                }
                String shipName = aISMessage.getShipName();
                if (shipName != null && !"@@@@@@@".equals(shipName)) {
                    aisShip.setEnglishName(shipName);
                }
                // The ship type is stored only when its code is positive. Its value text goes
                // through setShortName.
                if (aISMessage.getShipType() != null && aISMessage.getShipType().getCode() != null && aISMessage.getShipType().getCode() > 0) {
                    aisShip.setShortName(aISMessage.getShipType().getValue());
                }
                // Null draught and dimensions become 0. toBow goes to length, toPort to
                // portLength, toStarboard to sternLength, and toStern to bowLength.
                aisShip.setDraft(aISMessage.getDraught() == null ? 0 : aISMessage.getDraught());
                aisShip.setLength(aISMessage.getToBow() == null ? 0 : aISMessage.getToBow());
                aisShip.setPortLength(aISMessage.getToPort() == null ? 0 : aISMessage.getToPort());
                aisShip.setSternLength(aISMessage.getToStarboard() == null ? 0 : aISMessage.getToStarboard());
                aisShip.setBowLength(aISMessage.getToStern() == null ? 0 : aISMessage.getToStern());

                // Example: toBow 100 and toStern 20 give rateFlag 120. toPort 10 and toStarboard
                // 12 give width 22.
                aisShip.setRateFlag(aisShip.getLength() + aisShip.getBowLength());
                aisShip.setWidth(aisShip.getPortLength() + aisShip.getSternLength());

                //eta
                aisShip.setDestination(aISMessage.getEta());
                // The ETA is stored through setDestination on the line above. The destination text
                // is stored through setVoyage unless it exactly equals twenty @.
                String destination = aISMessage.getDestination();
                if (destination != null && !"@@@@@@@@@@@@@@@@@@@@".equals(destination)) {
                    aisShip.setVoyage(destination);
                }
            } else if (aisMessage.getMessageType() == AISMessageType.AddressedBinaryMessage) {
                // Types with nothing to map return null before reaching the cache. The cast result
                // is not used, and the same pattern repeats for every null-returning type below.
                AddressedBinaryMessage aISMessage = (AddressedBinaryMessage) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.BinaryAcknowledge) {
                BinaryAcknowledge aISMessage = (BinaryAcknowledge) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.BinaryBroadcastMessage) {
                BinaryBroadcastMessage aISMessage = (BinaryBroadcastMessage) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.StandardSARAircraftPositionReport) {
                StandardSARAircraftPositionReport aISMessage = (StandardSARAircraftPositionReport) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.UTCAndDateInquiry) {
                UTCAndDateInquiry aISMessage = (UTCAndDateInquiry) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.UTCAndDateResponse) {
                UTCAndDateResponse aISMessage = (UTCAndDateResponse) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.AddressedSafetyRelatedMessage) {
                AddressedSafetyRelatedMessage aISMessage = (AddressedSafetyRelatedMessage) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.SafetyRelatedAcknowledge) {
                SafetyRelatedAcknowledge aISMessage = (SafetyRelatedAcknowledge) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.SafetyRelatedBroadcastMessage) {
                SafetyRelatedBroadcastMessage aISMessage = (SafetyRelatedBroadcastMessage) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.Interrogation) {
                Interrogation aISMessage = (Interrogation) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.AssignedModeCommand) {
                AssignedModeCommand aISMessage = (AssignedModeCommand) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.GNSSBinaryBroadcastMessage) {
                GNSSBinaryBroadcastMessage aISMessage = (GNSSBinaryBroadcastMessage) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.StandardClassBCSPositionReport) {
                // Class B position reports have no navigation status, so a cached ship keeps its
                // previous status. Every other field follows the Class A mapping.
                StandardClassBCSPositionReport aISMessage = (StandardClassBCSPositionReport) aisMessage;

                aisShip.setSpeed(aISMessage.getSpeedOverGround() == null ? 0 : aISMessage.getSpeedOverGround());
                aisShip.setLongitude(aISMessage.getLongitude() == null ? -190 : aISMessage.getLongitude());
                aisShip.setLatitude(aISMessage.getLatitude() == null ? -100 : aISMessage.getLatitude());

                aisShip.setCourse(aISMessage.getCourseOverGround() == null ? 0 : aISMessage.getCourseOverGround());
                aisShip.setTrueHeading((float) aisShip.getCourse());
                if (aISMessage.getTrueHeading() != null
                        && aISMessage.getTrueHeading() >= 0
                        && aISMessage.getTrueHeading() <= 359) {
                    aisShip.setSpeedOverGround(aISMessage.getTrueHeading());
                }
                if (aISMessage.getSecond() != null
                        && aISMessage.getSecond() > 0
                        && aISMessage.getSecond() <= 59) {
                    Calendar rightNow = Calendar.getInstance();
                    if (rightNow.get(Calendar.SECOND) <= aISMessage.getSecond()) {
                        rightNow.add(Calendar.MINUTE, -1);
                    }
                    rightNow.set(Calendar.SECOND, aISMessage.getSecond());
                    aisShip.setUpdateTime(timeFormat.format(rightNow.getTime()));
                    aisShip.setTimestamp(rightNow.getTimeInMillis());
                }
            } else if (aisMessage.getMessageType() == AISMessageType.ExtendedClassBEquipmentPositionReport) {
                // Extended Class B reports combine the Class B position mapping with the name,
                // type and dimension handling of static data, but have no draught or call sign.
                // The name filter here compares against twenty @.
                ExtendedClassBEquipmentPositionReport aISMessage = (ExtendedClassBEquipmentPositionReport) aisMessage;

                aisShip.setSpeed(aISMessage.getSpeedOverGround() == null ? 0 : aISMessage.getSpeedOverGround());
                aisShip.setLongitude(aISMessage.getLongitude() == null ? -190 : aISMessage.getLongitude());
                aisShip.setLatitude(aISMessage.getLatitude() == null ? -100 : aISMessage.getLatitude());

                aisShip.setCourse(aISMessage.getCourseOverGround() == null ? 0 : aISMessage.getCourseOverGround());
                aisShip.setTrueHeading((float) aisShip.getCourse());
                if (aISMessage.getTrueHeading() != null
                        && aISMessage.getTrueHeading() >= 0
                        && aISMessage.getTrueHeading() <= 359) {
                    aisShip.setSpeedOverGround(aISMessage.getTrueHeading());
                }

                if (aISMessage.getSecond() != null
                        && aISMessage.getSecond() > 0
                        && aISMessage.getSecond() <= 59) {
                    Calendar rightNow = Calendar.getInstance();
                    if (rightNow.get(Calendar.SECOND) <= aISMessage.getSecond()) {
                        rightNow.add(Calendar.MINUTE, -1);
                    }
                    rightNow.set(Calendar.SECOND, aISMessage.getSecond());
                    aisShip.setUpdateTime(timeFormat.format(rightNow.getTime()));
                    aisShip.setTimestamp(rightNow.getTimeInMillis());
                }

                String shipName = aISMessage.getShipName();
                if (shipName != null && !"@@@@@@@@@@@@@@@@@@@@".equals(shipName)) {
                    aisShip.setEnglishName(shipName);
                }
                if (aISMessage.getShipType() != null && aISMessage.getShipType().getCode() != null && aISMessage.getShipType().getCode() > 0) {
                    aisShip.setShortName(aISMessage.getShipType().getValue());
                }
                aisShip.setLength(aISMessage.getToBow() == null ? 0 : aISMessage.getToBow());
                aisShip.setPortLength(aISMessage.getToPort() == null ? 0 : aISMessage.getToPort());
                aisShip.setSternLength(aISMessage.getToStarboard() == null ? 0 : aISMessage.getToStarboard());
                aisShip.setBowLength(aISMessage.getToStern() == null ? 0 : aISMessage.getToStern());

                aisShip.setRateFlag(aisShip.getLength() + aisShip.getBowLength());
                aisShip.setWidth(aisShip.getPortLength() + aisShip.getSternLength());
            } else if (aisMessage.getMessageType() == AISMessageType.DataLinkManagement) {
                DataLinkManagement aISMessage = (DataLinkManagement) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.AidToNavigationReport) {
                // Aids to navigation get only position and time. Returning here skips the cache
                // update, so a new one is not cached, while one already cached is still changed in
                // place.
                AidToNavigationReport aISMessage = (AidToNavigationReport) aisMessage;
                aisShip.setLongitude(aISMessage.getLongitude() == null ? -190 : aISMessage.getLongitude());
                aisShip.setLatitude(aISMessage.getLatitude() == null ? -100 : aISMessage.getLatitude());

                if (aISMessage.getSecond() != null
                        && aISMessage.getSecond() > 0
                        && aISMessage.getSecond() <= 59) {
                    Calendar rightNow = Calendar.getInstance();
                    if (rightNow.get(Calendar.SECOND) <= aISMessage.getSecond()) {
                        rightNow.add(Calendar.MINUTE, -1);
                    }
                    rightNow.set(Calendar.SECOND, aISMessage.getSecond());
                    aisShip.setUpdateTime(timeFormat.format(rightNow.getTime()));
                    aisShip.setTimestamp(rightNow.getTimeInMillis());
                }

                return aisShip;
            } else if (aisMessage.getMessageType() == AISMessageType.ChannelManagement) {
                ChannelManagement aISMessage = (ChannelManagement) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.GroupAssignmentCommand) {
                GroupAssignmentCommand aISMessage = (GroupAssignmentCommand) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.ClassBCSStaticDataReport) {

                // Static data reports set name, type, dimensions and call sign, but no position or
                // time. A new ship from this branch is cached with whatever position values a new
                // AisShip holds.
                ClassBCSStaticDataReport aISMessage = (ClassBCSStaticDataReport) aisMessage;
                String shipName = aISMessage.getShipName();
                if (shipName != null && !"@@@@@@@@@@@@@@@@@@@@".equals(shipName)) {
                    aisShip.setEnglishName(shipName);
                }
                if (aISMessage.getShipType() != null && aISMessage.getShipType().getCode() != null && aISMessage.getShipType().getCode() > 0) {
                    aisShip.setShortName(aISMessage.getShipType().getValue());
                }
                aisShip.setLength(aISMessage.getToBow() == null ? 0 : aISMessage.getToBow());
                aisShip.setPortLength(aISMessage.getToPort() == null ? 0 : aISMessage.getToPort());
                aisShip.setSternLength(aISMessage.getToStarboard() == null ? 0 : aISMessage.getToStarboard());
                aisShip.setBowLength(aISMessage.getToStern() == null ? 0 : aISMessage.getToStern());

                aisShip.setRateFlag(aisShip.getLength() + aisShip.getBowLength());
                aisShip.setWidth(aisShip.getPortLength() + aisShip.getSternLength());

                String callSign = aISMessage.getCallsign();
                if (callSign != null && !"@@@@@@@".equals(callSign)) {
                    aisShip.setCargoType(callSign);
                }
            } else if (aisMessage.getMessageType() == AISMessageType.BinaryMessageSingleSlot) {
                BinaryMessageSingleSlot aISMessage = (BinaryMessageSingleSlot) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.BinaryMessageMultipleSlot) {
                BinaryMessageMultipleSlot aISMessage = (BinaryMessageMultipleSlot) aisMessage;
                return null;
            } else if (aisMessage.getMessageType() == AISMessageType.LongRangeBroadcastMessage) {
                LongRangeBroadcastMessage aISMessage = (LongRangeBroadcastMessage) aisMessage;
                return null;
            }
            // Reached by the eight mapped types and by any type not named in the chain. update
            // inserts only MMSIs not yet cached and may reject distant ships, yet the ship is
            // returned either way.
            AisShipCache.getInstance().update(aisShip);
        }
        // Null here only when the guard above failed.
        return aisShip;
    }
}
