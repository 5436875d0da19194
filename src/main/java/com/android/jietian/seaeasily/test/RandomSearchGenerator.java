/*
 * Builds fake search results scattered around a centre point. randomSearchInfos picks a random
 * count and fills each SearchInfo with show type 0 and a path from randomPath, and both methods
 * share one static Random.
 */
package com.android.jietian.seaeasily.test;

import com.example.peter.enav.SearchInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 随机搜索信息生成器类
 */
public class RandomSearchGenerator {
    private static Random random = new Random();

    /**
     * 随机生成搜索信息列表
     */
    public static List<SearchInfo> randomSearchInfos(double num1, double num2) {
        List<SearchInfo> list = new ArrayList<>();
        // 随机生成100到1999之间的数量
        int size = random.nextInt(1900) + 100;
        for (int i = 0; i < size; i++) {
            SearchInfo info = new SearchInfo();
            info.setShowType(0);
            info.setPaths(randomPath(num1, num2));
            list.add(info);
        }
        return list;
    }

    /**
     * 随机生成路径字符串
     */
    private static String randomPath(double num1, double num2) {
        // 随机正负方向，在原值上下偏移小于1的随机量
        int type1 = random.nextInt(2);
        // The offset moves in steps of 0.0005, from 0 up to 0.9995.
        double val1 = random.nextInt(2000) * 1.0 / 2000;
        if (type1 == 0) {
            val1 += num1;
        } else {
            val1 = num1 - val1;
        }

        type1 = random.nextInt(2);
        double val2 = random.nextInt(2000) * 1.0 / 2000;
        if (type1 == 0) {
            val2 += num2;
        } else {
            val2 = num2 - val2;
        }
        // The order is num2 first, then num1: with num1=30 and num2=120, offsets of +0.5 and -0.25
        // give "119.75,30.5".
        return val2 + "," + val1;
    }
}
