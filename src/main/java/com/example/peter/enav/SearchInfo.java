/*
 * Holds one search result whose name, icon, color, message template and format placeholders arrive
 * Base64-encoded, and turns them into display text on demand. The constructor decodes only the
 * name. ToString and initDecode each decode the template, parse the JSON formats string into
 * MFormat entries and replace each decoded placeholder with its value. Both share the isDecode
 * flag, so only the first of them to run does any work: ToString fills msg and decodes color and
 * icon, while initDecode overwrites mtmplate in place.
 */
package com.example.peter.enav;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.util.List;

public class SearchInfo {
    String id;
    String name;
    String icon;
    String spaceindex;
    String formats;
    String color;
    String paths;
    /**
     * Filled with the substituted template by ToString and stays null until then.
     */
    String msg;
    int type;
    int linetype;
    int code;
    int status;
    double priority;
    double minscale;
    double maxscale;
    /**
     * Base64 template text until initDecode replaces it with the decoded, substituted result.
     */
    String mtmplate;

    /**
     * Turned on once ToString or initDecode has done its decoding, so a later call to either skips
     * it; setDecode can reset or pre-set it.
     */
    private boolean isDecode;
    int showType;
    int searchType;

    public SearchInfo(){

    }
    /**
     * Copies the fields as given; only a non-empty name is Base64-decoded here, and the other
     * encoded fields wait for ToString or initDecode.
     */
    public SearchInfo(String id, String name, String icon, String spaceindex, String mtmplate, String formats, String color,
                      String paths, int type, int linetype, int showType, int searchType, int code, int status, double priority, double minscale, double maxscale) {
        this.id = id;
        this.name = name;
        if(name!=null && !name.isEmpty()){
            this.name = Base64Decode(name);
        }

        this.icon = icon;
        this.spaceindex = spaceindex;
        this.formats = formats;
        this.color = color;
        this.paths = paths;
        this.priority = priority;
        this.linetype = linetype;
        this.showType = showType;
        this.searchType = searchType;
        this.code = code;
        this.status = status;
        this.minscale = minscale;
        this.maxscale = maxscale;

        this.type = type;
        this.mtmplate = mtmplate;
        this.isDecode = false;
    }

    /**
     * On its first run this decodes color and icon in place and builds msg from the template. The
     * returned text uses spaceindex, priority and the mtmplate field, not msg: spaceindex "A1"
     * with priority 2.0 gives "A1_2.0:" then mtmplate and CRLF.
     */
    public String ToString(){

        if(!isDecode){
            this.color = Base64Decode(color);
            this.icon = Base64Decode(icon);
            String template = Base64Decode(mtmplate);

            List<MFormat> listFormat = JSON.parseArray(formats,MFormat.class);

            for (MFormat f : listFormat
                    ) {
                String format = Base64Decode(f.getFormat());

                String value = f.getValue();
                // Placeholders that decode to nothing are skipped, since replacing an empty string
                // would insert the value between every character of the template.
                if (format == null || format.equals("")) {
                    continue;
                }
                String newValue = "";
                // base64 values are decoded, normal values are parsed as a number and formatted by
                // dataScale from the placeholder's tags, and any other type goes in as is.
                if (f.getValuetype().equals("base64")) {
                    newValue = Base64Decode(value);
                } else {
                    if (f.valuetype.equals("normal") ) {
                        newValue = dataScale(format,Double.parseDouble(value));
                    } else {
                        newValue = value;
                    }
                }
                // replace swaps every occurrence, so a placeholder used twice gets the same value
                // both times.
                template = template.replace(format, newValue);
            }
            this.isDecode = true;
            this.msg = template;
        }
        return spaceindex+"_"+priority+":"+mtmplate+"\r\n";
    }

    /**
     * Splits the placeholder on #, {, } and _ and packs the non-empty pieces into tag, so
     * "#{distance_nm}" yields distance then nm. With distance and nm, meters become nautical miles
     * at one decimal (3704 gives "2.0"). With distance and m, or angle, the value is truncated to
     * an int (123.7 gives "123"). Anything else is rounded half up to two decimals (3.14159 gives
     * "3.14").
     */
    String dataScale(String format,double value){
        String[] tags = format.split("[#{}_]");
        String[] tag = new String[tags.length];
        int i=0;
        for (String  s: tags
             ) {
            if(!s.equals("")){
                tag[i] = s;
                i++;
            }
        }
        // tag keeps the full split length, so unfilled trailing slots are null; tag[1] is only
        // compared through the constant, so a missing unit falls through.
        if(tag.length>=2){
            if(tag[0].equals("distance")){
                if("nm".equals(tag[1])){
                    BigDecimal bg = new BigDecimal(value/1852);
                    return ""+bg.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
                }
                if("m".equals(tag[1])){
                    return ""+((int)value);
                }
            }
           if(tag[0].equals("angle")){
                return ""+((int)value);
            }

        }

        BigDecimal bg = new BigDecimal(value);
        return ""+bg.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    /**
     * Does the same substitution as ToString but skips no empty placeholders and scales no
     * numbers: non-base64 values go in raw. The result overwrites mtmplate, so the encoded
     * template is gone afterwards, and color, icon and msg stay untouched.
     */
    public void initDecode() {
        if(!isDecode){

            String template = Base64Decode(mtmplate);

            List<MFormat> listFormat = JSON.parseArray(formats,MFormat.class);

            for (MFormat f : listFormat
                    ) {
                String format = Base64Decode(f.getFormat());

                String value = f.getValue();
                String newValue = "";
                if (f.getValuetype().equals("base64")) {
                    newValue = Base64Decode(value);
                } else {
                    newValue = value;
                }
                template = template.replace(format, newValue);
            }
            this.isDecode = true;
            this.mtmplate = template;
        }
    }

    /**
     * Decodes with Android's Base64.DEFAULT flags and builds the String with the platform default
     * charset.
     */
    String Base64Decode(String str){
        byte[] decode = Base64.decode(str, Base64.DEFAULT);
        String str_decode = new String(decode);
        return str_decode;
    }

    public double getPriority() {
        return priority;
    }

    public String getSpaceindex() {
        return spaceindex;
    }

    public String getMtmplate() {
        return mtmplate;
    }

    public String getFormats() {
        return formats;
    }

    public int getLinetype() {
        return linetype;
    }

    public String getId() {
        return id;
    }

    public String getIcon() {
        return icon;
    }

    public double getMinscale() {
        return minscale;
    }

    public double getMaxscale() {
        return maxscale;
    }

    public int getCode() {
        return code;
    }

    public String getColor() {
        return color;
    }

    public String getPaths() {
        return paths;
    }

    public int getType() {
        return type;
    }

    public String getMsg() {
        return msg;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getStatus() {
        return status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSpaceindex(String spaceindex) {
        this.spaceindex = spaceindex;
    }

    public void setMtmplate(String mtmplate) {
        this.mtmplate = mtmplate;
    }

    public void setFormats(String formats) {
        this.formats = formats;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPaths(String paths) {
        this.paths = paths;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setLinetype(int linetype) {
        this.linetype = linetype;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPriority(double priority) {
        this.priority = priority;
    }

    public void setMinscale(double minscale) {
        this.minscale = minscale;
    }

    public void setMaxscale(double maxscale) {
        this.maxscale = maxscale;
    }

    /**
     * Tells callers whether the one-time decoding has already happened.
     */
    public boolean isDecode() {
        return isDecode;
    }

    public void setDecode(boolean decode) {
        isDecode = decode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
