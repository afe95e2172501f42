package de.vw.exam.client.rpc.api;

/**
 * The server's modelcfg service. Its calls throw {@link java.rmi.RemoteException} when the connection fails and
 * {@link de.vw.exam.client.rpc.api.exception.ExamException} when the server refuses.
 */
public interface ModelConfig {
}
