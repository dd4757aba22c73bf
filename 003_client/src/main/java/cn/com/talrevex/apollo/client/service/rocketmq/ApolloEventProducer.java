/*
 * Serializes an event object to UTF-8 JSON and sends it through the injected producer on the
 * configured topic, tagging the message with the event's class name in a user property.
 */
package cn.com.talrevex.apollo.client.service.rocketmq;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.annotation.Resource;

import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.common.message.Message;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApolloEventProducer {

    private static final Logger log = LoggerFactory.getLogger(ApolloEventProducer.class);

    @Resource(name="apolloMqProducer")
    private DefaultMQProducer apolloMqProducer;

    @Resource
    private ApolloClientRocketmqProperties apolloClientRocketmqProperties;

    public void publishEvent(Object event) {
        String json = JSONObject.toJSONString(event);
        Message msg = new Message(apolloClientRocketmqProperties.getTopic(), json.getBytes(StandardCharsets.UTF_8));
        // The JSON body alone carries no type information, so the fully qualified class name
        // travels in this header.
        msg.putUserProperty(MessageHead.CONFIG_SERVER_EVENT_CLASS, event.getClass().getName());

        try {
            SendResult sendResult = apolloMqProducer.send(msg);
            log.debug("资源实例更新事件:" + sendResult.getSendStatus());
        } catch (Exception e) {
            log.error("资源实例更新事件发布失败", e);
        }
    }
}
