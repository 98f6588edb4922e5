CREATE TABLE IF NOT EXISTS Movie (id INT AUTO_INCREMENT PRIMARY KEY, title VARCHAR(255), year INT, runningTime INT);
CREATE TABLE IF NOT EXISTS Genre (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(50) UNIQUE);
CREATE TABLE IF NOT EXISTS MovieGenre (movieId INT, genreId INT, PRIMARY KEY (movieId, genreId));
INSERT IGNORE INTO Genre (name) VALUES ('Action'), ('Adult'), ('Adventure'), ('Animation'), ('Biography'), ('Comedy'), ('Crime'),
('Documentary'), ('Drama'), ('Family'), ('Fantasy'), ('Film-Noir'), ('Game-Show'), ('History'), ('Horror'), ('Musical'),
('Mystery'), ('News'), ('Reality-TV'), ('Romance'), ('Sci-Fi'), ('Short'), ('Sport'), ('Talk-Show'), ('Thriller'), ('War'), ('Western');
