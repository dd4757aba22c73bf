/*
 * Holds the message user-property key that names the published event's class.
 */
package cn.com.talrevex.apollo.client.service.rocketmq;

public class MessageHead {

    public static final String CONFIG_SERVER_EVENT_CLASS = "CONFIG_SERVER_EVENT_CLASS";

}
