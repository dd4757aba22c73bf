/*
 * Lists the two ways messages may be consumed: concurrently or orderly.
 */
package cn.com.talrevex.apollo.client.service.rocketmq;

public enum ConsumeMode {

    CONCURRENTLY, ORDERLY

}
