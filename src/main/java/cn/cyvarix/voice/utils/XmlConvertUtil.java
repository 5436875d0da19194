/*
 * Turns XML text into plain maps with dom4j. xmltoMap reads the root's direct children into one
 * map, keyed by each child's label attribute with the child's text as the value. xmltoList treats
 * each root child as a record, writes it back out with asXML and runs it through xmltoMap, so each
 * map holds that record's children. Both parse through parseText, and on any exception they print
 * the stack trace and return null.
 */
package cn.cyvarix.voice.utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class XmlConvertUtil {


    public static Map xmltoMap(String xmlStr) {
        try {

            Map map = new HashMap();
           Document doc = parseText(xmlStr);
            //获取到根节点元素对象
            Element root = doc.getRootElement();
            //遍历所有的节点，将节点对象添加到Map中
            for (Object o : root.elements()) {
                Element e = (Element) o;
                // A later child with the same label overwrites an earlier one, and a child with no
                // label goes under the null key, which HashMap allows. Example: <r><f
                // label="a">1</f><f label="a">2</f></r> gives {a=2}.
                map.put(e.attributeValue("label"), e.getText());
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public   static  List xmltoList(String xml) {
        try {
            List mapList = new ArrayList();
            Document doc = parseText(xml);
            //获取到根节点元素对象
            Element root = doc.getRootElement();
            //遍历所有的节点，将每个节点转换成的Map添加到List中
            for (Object o : root.elements()) {
                Element e = (Element) o;
                // If a record fails to convert, xmltoMap returns null, and that null is still
                // added to the list.
                Map m = xmltoMap(e.asXML());
                mapList.add(m);
            }
            return mapList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 解析 XML 文本，不加载外部实体
    private static Document parseText(String text) throws DocumentException {
        SAXReader reader = new SAXReader();
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        return reader.read(new InputSource(new StringReader(text)));
    }



}
