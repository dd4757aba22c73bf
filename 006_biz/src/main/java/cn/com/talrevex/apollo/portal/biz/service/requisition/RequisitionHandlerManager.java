/*
 * Keeps one handler per requisition type, filled in as Spring finishes initializing beans, and
 * hands it out to the requisition manager. postProcessAfterInitialization registers any bean
 * implementing RequisitionHandler under the type it reports, and findByRequisitionType turns a
 * missing entry into a BadRequestException.
 */
package cn.com.talrevex.apollo.portal.biz.service.requisition;

import cn.com.talrevex.apollo.portal.biz.exception.BadRequestException;

import com.google.common.collect.Maps;

import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Component;

/**
 * 请求处理器管理器，用来寻找对应处理类型的处理器
 *
 */
@Component
public class RequisitionHandlerManager implements BeanPostProcessor {

    /**
     * RequisitionHandler集合
     */
    private Map<RequisitionType, RequisitionHandler> requisitionHandlerMap = Maps.newEnumMap(RequisitionType.class);

    /**
     * 通过类型找到对应的RequisitionHandler
     *
     * @param requisitionType 请求类型
     * @return RequisitionHandler
     * @throws BadRequestException
     */
    RequisitionHandler findByRequisitionType(RequisitionType requisitionType) {
        // The EnumMap returns null for an unregistered type, and also for a null type, which the
        // next check turns into an error.
        RequisitionHandler handler = requisitionHandlerMap.get(requisitionType);
        if (Objects.isNull(handler)) {
            throw new BadRequestException("没有" + requisitionType + "对应的处理器");
        }
        return handler;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        if (bean instanceof RequisitionHandler) {
            RequisitionHandler handler = (RequisitionHandler) bean;
            // A later handler reporting the same type replaces the earlier one, and the bean
            // itself is returned unchanged.
            requisitionHandlerMap.put(handler.requisitionType(), handler);
        }
        return bean;
    }
}
