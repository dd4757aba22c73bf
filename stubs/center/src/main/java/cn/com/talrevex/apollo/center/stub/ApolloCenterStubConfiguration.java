package cn.com.talrevex.apollo.center.stub;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Stand-in for the center service (apollo-center): registers the in-memory center as the bean
 * behind the remote-call interfaces, through Spring Boot auto-configuration.
 */
@Configuration
public class ApolloCenterStubConfiguration {

    @Bean
    public ApolloCenterStub apolloCenterStub() throws IOException {
        try (InputStream in = ApolloCenterStubConfiguration.class.getResourceAsStream("/center-seed.json")) {
            return new ApolloCenterStub(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), CenterRecords.class));
        }
    }
}
