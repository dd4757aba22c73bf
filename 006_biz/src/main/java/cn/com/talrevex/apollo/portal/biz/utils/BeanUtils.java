package cn.com.talrevex.apollo.portal.biz.utils;

import cn.com.talrevex.apollo.portal.biz.exception.BeanUtilsException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.BeansException;

public class BeanUtils {

    /**
     * Maps each bean by the value of the given property; a later bean with the same value replaces
     * an earlier one.
     */
    @SuppressWarnings("unchecked")
    public static <K, T> Map<K, T> mapByKey(String property, List<T> list) {
        Map<K, T> result = new LinkedHashMap<>();
        try {
            for (T bean : list) {
                result.put((K) new BeanWrapperImpl(bean).getPropertyValue(property), bean);
            }
        } catch (BeansException e) {
            throw new BeanUtilsException(e);
        }
        return result;
    }
}
