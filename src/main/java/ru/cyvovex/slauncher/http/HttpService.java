package ru.cyvovex.slauncher.http;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

import ru.cyvovex.slauncher.http.environment.HttpEnvironment;
import ru.cyvovex.slauncher.util.logger.ILogger;

/**
 * The backend address and the logger that its requests share. Requests move the environment's
 * indices, so the next request starts at the address that last answered.
 */
@Getter
@RequiredArgsConstructor
public class HttpService {

    private final HttpEnvironment environment;

    private final ILogger logger;

}
