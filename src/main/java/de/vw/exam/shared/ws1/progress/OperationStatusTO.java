package de.vw.exam.shared.ws1.progress;

/**
 * The state of a long server operation.
 */
public interface OperationStatusTO {

	/** @return what the operation is doing now, may be null */
	String getTaskName();

	void setTaskName(String name);

	/** @return the units of work done */
	int getWorked();

	void setWorked(int worked);

	/** @return the units of work in all, 0 if not known */
	int getTotal();

	void setTotal(int total);

	/** @return the question the operation waits to have answered, null if none */
	String getQuestion();

	void setQuestion(String question);

	/** @return whether the operation has ended */
	boolean isFinished();

	void setFinished(boolean finished);

	/** @return whether it ended because it was canceled */
	boolean isCanceled();

	void setCanceled(boolean canceled);

	/** @return the error it ended with, null if none */
	Exception getException();

	void setException(Exception e);

	/** @return the result it ended with, null if none */
	Object getResult();

	void setResult(Object result);
}
