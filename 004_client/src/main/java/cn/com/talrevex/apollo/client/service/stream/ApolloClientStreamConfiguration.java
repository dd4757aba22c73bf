/*
 * Spring configuration that scans the stream package for stream listeners and registers the
 * config-server event listener.
 */
package cn.com.talrevex.apollo.client.service.stream;

import cn.com.duibaboot.ext.stream.annotation.StreamListenerScan;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@StreamListenerScan(packages = "cn.com.talrevex.apollo.client.service.stream")
public class ApolloClientStreamConfiguration {

    /**
     * This is Spring's default singleton scope, so the context shares one listener instance.
     */
    @Bean
    public ConfigServerEventListener configServerEventListener(){
        return new ConfigServerEventListener();
    }


}
