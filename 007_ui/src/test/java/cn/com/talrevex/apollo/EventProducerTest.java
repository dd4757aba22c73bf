/*
 * Runs a RocketMQ name server and broker inside the test JVM before the Spring tests. It then
 * checks that an event arrives on the configured topic as JSON tagged with its class name, and
 * that a send with the broker gone does not throw. The tests run in @Order sequence because the
 * second one shuts the broker down and clears the static field that stopBroker reads.
 */
package cn.com.talrevex.apollo;

import cn.com.talrevex.apollo.client.service.rocketmq.ApolloClientRocketmqProperties;
import cn.com.talrevex.apollo.client.service.rocketmq.ApolloEventProducer;
import cn.com.talrevex.apollo.client.service.rocketmq.MessageHead;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.rocketmq.broker.BrokerController;
import org.apache.rocketmq.client.consumer.DefaultLitePullConsumer;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.BrokerConfig;
import org.apache.rocketmq.common.MQVersion;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.MessageExt;
import org.apache.rocketmq.common.namesrv.NamesrvConfig;
import org.apache.rocketmq.namesrv.NamesrvController;
import org.apache.rocketmq.remoting.netty.NettyClientConfig;
import org.apache.rocketmq.remoting.netty.NettyServerConfig;
import org.apache.rocketmq.remoting.protocol.RemotingCommand;
import org.apache.rocketmq.store.config.MessageStoreConfig;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.springframework.boot.test.context.SpringBootTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Publishes through the program's producer to a real name server and broker, run in-process on
 * loopback at the name server address that the program's settings name.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EventProducerTest {

    private static NamesrvController namesrv;
    private static BrokerController broker;

    @Resource
    private ApolloEventProducer apolloEventProducer;
    @Resource
    private ApolloClientRocketmqProperties properties;
    @Resource(name = "apolloMqProducer")
    private DefaultMQProducer apolloMqProducer;

    @BeforeAll
    static void startBroker() throws Exception {
        // Sets the remoting protocol version, taken from the RocketMQ library on the classpath,
        // before any remoting server starts.
        System.setProperty(RemotingCommand.REMOTING_VERSION_KEY, Integer.toString(MQVersion.CURRENT_VERSION));
        // One temporary directory holds the name server's files and the broker's whole store, so
        // each run starts with an empty topic and the first test can expect exactly one message.
        Path store = Files.createTempDirectory("rocketmq");
        NamesrvConfig namesrvConfig = new NamesrvConfig();
        namesrvConfig.setKvConfigPath(store.resolve("kvConfig.json").toString());
        namesrvConfig.setConfigStorePath(store.resolve("namesrv.properties").toString());
        NettyServerConfig namesrvNetty = new NettyServerConfig();
        namesrvNetty.setListenPort(9876);
        namesrv = new NamesrvController(namesrvConfig, namesrvNetty);
        assertTrue(namesrv.initialize());
        namesrv.start();

        BrokerConfig brokerConfig = new BrokerConfig();
        brokerConfig.setBrokerName("apollo-test-broker");
        // Both broker addresses are loopback, so the routes the broker registers point the
        // producer and consumer back into this JVM.
        brokerConfig.setBrokerIP1("127.0.0.1");
        brokerConfig.setBrokerIP2("127.0.0.1");
        brokerConfig.setNamesrvAddr("127.0.0.1:9876");
        NettyServerConfig brokerNetty = new NettyServerConfig();
        brokerNetty.setListenPort(10911);
        MessageStoreConfig storeConfig = new MessageStoreConfig();
        storeConfig.setStorePathRootDir(store.toString());
        storeConfig.setStorePathCommitLog(store.resolve("commitlog").toString());
        // Small mapped files keep the temporary store light: a 4 MiB commit log file (4 × 1024 ×
        // 1024 = 4,194,304 bytes), 60,000-byte consume queue files and a 1000-slot, 4000-entry
        // index.
        storeConfig.setMappedFileSizeCommitLog(4 * 1024 * 1024);
        storeConfig.setMappedFileSizeConsumeQueue(60_000);
        storeConfig.setMaxHashSlotNum(1000);
        storeConfig.setMaxIndexNum(4000);
        broker = new BrokerController(brokerConfig, brokerNetty, new NettyClientConfig(), storeConfig);
        // initialize returns false when setup fails, and the assertion then stops the run before
        // start is called.
        assertTrue(broker.initialize());
        broker.start();
    }

    @AfterAll
    static void stopBroker() {
        if (broker != null) {
            broker.shutdown();
        }
        namesrv.shutdown();
    }

    @Test
    @Order(1)
    void eventReachesTheTopicAsJsonWithItsClassName() throws Exception {
        assertEquals("127.0.0.1:9876", apolloMqProducer.getNamesrvAddr());
        apolloEventProducer.publishEvent(Map.of("instanceId", 42));

        DefaultLitePullConsumer consumer = new DefaultLitePullConsumer("apollo-test-consumer");
        consumer.setNamesrvAddr(properties.getNameServer());
        // Reading from the first offset lets a consumer started after the send still see the
        // message.
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.subscribe(properties.getTopic(), "*");
        consumer.start();
        try {
            List<MessageExt> messages = List.of();
            // Polls up to 30 times, each waiting up to 1000 ms, and stops at the first non-empty
            // batch. That allows about 30 seconds for routes and the message to appear.
            for (int i = 0; i < 30 && messages.isEmpty(); i++) {
                messages = consumer.poll(1000);
            }
            assertEquals(1, messages.size());
            assertEquals("{\"instanceId\":42}", new String(messages.get(0).getBody(), StandardCharsets.UTF_8));
            // The expected class name is taken from a Map.of instance rather than written out,
            // since the concrete immutable map class is a JDK detail.
            assertEquals(Map.of("instanceId", 42).getClass().getName(), messages.get(0).getUserProperty(MessageHead.CONFIG_SERVER_EVENT_CLASS));
        } finally {
            consumer.shutdown();
        }
    }

    @Test
    @Order(2)
    void anUnreachableBrokerIsOnlyLogged() {
        // With the broker shut down and the field cleared, the test passes as long as publishEvent
        // returns without throwing.
        broker.shutdown();
        broker = null;
        apolloEventProducer.publishEvent(Map.of("instanceId", 43));
    }
}
